/*
 * Cancel button of the add-library dialog: it only dismisses that dialog. The fragment it keeps is
 * not used, and nothing is validated or saved.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;

import com.chaoxing.core.widget.AlertDialogBuilder;

class AddOpdsCancelListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final AlertDialogBuilder dialogBuilder;

	AddOpdsCancelListener(OpdsLibraryFragment f, AlertDialogBuilder dialogBuilder) {
		this.f = f;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.dismiss();
	}
}
