/*
 * Dialog button handler that passes extra, the site views and the typed name and password fields
 * to the activity's onLoginConfirmed, then dismisses the stored dialog.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.chaoxing.core.widget.AlertDialogBuilder;

class LoginConfirmListener implements DialogInterface.OnClickListener {

	final OpdsSiteActivity activity;
	final Object extra;
	final SiteViews siteViews;
	final EditText nameInput;
	final EditText passwordInput;
	final AlertDialogBuilder dialog;
	
	LoginConfirmListener(OpdsSiteActivity activity, Object extra, SiteViews siteViews,
			EditText nameInput, EditText passwordInput, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.extra = extra;
		this.siteViews = siteViews;
		this.nameInput = nameInput;
		this.passwordInput = passwordInput;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onLoginConfirmed(extra, siteViews, nameInput, passwordInput);
		// Dismissal comes after onLoginConfirmed, so the input fields are read while the dialog is
		// still showing.
		this.dialog.dismiss();
	}

}
