/*
 * Yes button of the add-library dialog. It passes both text fields and the dialog to
 * submitAddForm, which validates the input, starts the feed fetch and decides whether the dialog
 * closes.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.chaoxing.core.widget.AlertDialogBuilder;

class AddOpdsConfirmListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final EditText nameEdit;
	final EditText urlEdit;
	final AlertDialogBuilder dialogBuilder;

	AddOpdsConfirmListener(OpdsLibraryFragment f, EditText nameEdit, EditText urlEdit, AlertDialogBuilder dialogBuilder) {
		this.f = f;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.submitAddForm(nameEdit, urlEdit, dialogBuilder);
	}
}
