/*
 * Yes button of the edit-library dialog. It passes the library being edited, both fields and the
 * dialog to submitEditForm, then dismisses the dialog whatever the outcome. If the name was empty,
 * the name-empty prompt's Yes button shows this form again.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

class EditOpdsConfirmListener implements DialogInterface.OnClickListener {
	final OpdsLibraryFragment f;
	final OpdsLibraryInfo libraryInfo;
	final EditText nameEdit;
	final EditText urlEdit;
	final AlertDialogBuilder dialogBuilder;

	EditOpdsConfirmListener(OpdsLibraryFragment f, OpdsLibraryInfo libraryInfo, EditText nameEdit, EditText urlEdit,
			AlertDialogBuilder dialogBuilder) {
		super();
		this.f = f;
		this.libraryInfo = libraryInfo;
		this.nameEdit = nameEdit;
		this.urlEdit = urlEdit;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		f.submitEditForm(libraryInfo, nameEdit, urlEdit, dialogBuilder);
		dialogBuilder.dismiss();
	}
}
