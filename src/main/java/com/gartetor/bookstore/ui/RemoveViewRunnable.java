/*
 * Removes the given view from the activity's content layout when run.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

class RemoveViewRunnable implements Runnable {
	final OpdsSiteActivity activity;
	final View view;
	
	RemoveViewRunnable(OpdsSiteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.contentLayout.removeView(view);
	}
	
}
