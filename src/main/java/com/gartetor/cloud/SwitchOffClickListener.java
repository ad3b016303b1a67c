/*
 * Negative-button handler of the open-disk dialog; it turns the public switch back off, so no open
 * request is sent.
 */
package com.gartetor.cloud;

import android.content.DialogInterface;

class SwitchOffClickListener implements DialogInterface.OnClickListener {
	final CloudMenuWindow menu;

	SwitchOffClickListener(CloudMenuWindow menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		menu.publicSwitch.setChecked(false);
	}

}
