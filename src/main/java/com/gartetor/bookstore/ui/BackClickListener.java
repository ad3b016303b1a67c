/*
 * Handles the back button by setting the activity's clearPending flag and then running the
 * backward page transition.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final OpdsSiteActivity activity;
	
	BackClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearPending = true;
		activity.animateTransition(false);
	}

}
