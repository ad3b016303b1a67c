/*
 * Refreshes the search activity's type label whenever the type popup closes, so the chosen type
 * becomes visible.
 */
package com.gartetor.cloud.search;

import android.widget.PopupWindow;

class SearchTypeDismissListener implements PopupWindow.OnDismissListener {

	final CloudSearchActivity activity;

	SearchTypeDismissListener(CloudSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.updateSearchTypeText();
	}
}
