/*
 * Dialog button handler that sends the user to the bookshelf through the activity's goToBookshelf,
 * whichever button was pressed.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;

class GoToBookshelfDialogListener implements DialogInterface.OnClickListener {

	final OpdsSiteActivity activity;
	
	GoToBookshelfDialogListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.goToBookshelf();
	}
	
}
