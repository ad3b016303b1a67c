/*
 * Cancel button of the edit-library dialog: it dismisses the dialog and leaves the library
 * unchanged. The fragment it keeps is not used.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;

import com.chaoxing.core.widget.AlertDialogBuilder;

class EditOpdsCancelListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final AlertDialogBuilder dialogBuilder;

	EditOpdsCancelListener(OpdsLibraryFragment f, AlertDialogBuilder dialogBuilder) {
		this.f = f;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.dismiss();
	}
}
