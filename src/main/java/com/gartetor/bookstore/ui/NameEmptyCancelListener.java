/*
 * Cancel button of the name-empty prompt. It dismisses only the prompt, so the add or edit form it
 * interrupted stays closed.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;

import com.chaoxing.core.widget.AlertDialogBuilder;

class NameEmptyCancelListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final AlertDialogBuilder dialogBuilder;

	NameEmptyCancelListener(OpdsLibraryFragment f, AlertDialogBuilder dialogBuilder) {
		this.f = f;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.dismiss();
	}
}
