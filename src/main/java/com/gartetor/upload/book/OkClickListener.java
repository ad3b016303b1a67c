/*
 * Reports result 1 (Yes) for its task id to the dialog activity, which passes it on and closes.
 */
package com.gartetor.upload.book;

import android.view.View;
import android.view.View.OnClickListener;

class OkClickListener implements OnClickListener {
	final AlertDialogActivity activity;
	final String id;

	OkClickListener(AlertDialogActivity activity, String id) {
		this.activity = activity;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		activity.onDialogResult(id, 1);	
	}
}
