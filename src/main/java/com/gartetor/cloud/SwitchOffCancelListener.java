/*
 * Turns the menu's public switch back off when the open-disk dialog is cancelled, undoing the
 * toggle that opened it.
 */
package com.gartetor.cloud;

import android.content.DialogInterface;

class SwitchOffCancelListener implements DialogInterface.OnCancelListener {
	final CloudMenuWindow menu;

	SwitchOffCancelListener(CloudMenuWindow menu) {
		this.menu = menu;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		menu.publicSwitch.setChecked(false);
	}

}
