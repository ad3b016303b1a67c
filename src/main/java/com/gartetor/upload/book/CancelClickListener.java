/*
 * Reports result 2 (No) for its task id to the dialog activity, which passes it on and closes.
 */
package com.gartetor.upload.book;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener {
	final AlertDialogActivity activity;
	final String id;

	CancelClickListener(AlertDialogActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		activity.onDialogResult(id, 2);
	}
}
