/*
 * Yes button of the name-empty prompt. It closes the prompt and reopens the add or edit form
 * dialog it was given, so the user can type a name.
 */
package com.gartetor.bookstore.ui;

import android.app.Dialog;
import android.content.DialogInterface;

import com.chaoxing.core.widget.AlertDialogBuilder;

class NameEmptyConfirmListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final AlertDialogBuilder dialogBuilder;
	final Dialog dialog;

	NameEmptyConfirmListener(OpdsLibraryFragment f, AlertDialogBuilder dialogBuilder, Dialog dialog) {
		super();
		this.f = f;
		this.dialogBuilder = dialogBuilder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialogBuilder.dismiss();
		// this.dialog is needed because onClick's parameter named dialog hides the field; the
		// parameter is the prompt itself.
		if (this.dialog != null) {
			this.dialog.show();
		}
	}
}
