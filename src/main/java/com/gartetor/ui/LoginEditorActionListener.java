/*
 * Lets the keyboard's Done action on the password field submit the login and hide the keyboard.
 * Other actions return false and keep their default handling.
 */
package com.gartetor.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

class LoginEditorActionListener implements OnEditorActionListener {
	final LoginActivity loginActivity;

	LoginEditorActionListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			loginActivity.doLogin();
			loginActivity.hideKeyboard(v);
			return true;
		}
		return false;
	}

}
