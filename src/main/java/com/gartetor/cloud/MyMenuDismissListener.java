/*
 * Hides CloudMyFragment's faded background whenever its menu popup closes, however the dismissal
 * happened.
 */
package com.gartetor.cloud;

import android.widget.PopupWindow;

class MyMenuDismissListener implements PopupWindow.OnDismissListener {

	final CloudMyFragment owner;

	MyMenuDismissListener(CloudMyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.setPopupBackgroundVisible(false);
	}

}
