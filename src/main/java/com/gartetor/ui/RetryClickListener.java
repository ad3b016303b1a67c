/*
 * Dialog button handler that resends the login, with the activity's current fields, school and
 * area, through the activity's existing LoginManager.
 */
package com.gartetor.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final LoginActivity loginActivity;

	RetryClickListener(LoginActivity loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.loginActivity.loginManager.login(loginActivity.accountInput.getText().toString(), loginActivity.passwordInput
				.getText().toString(), loginActivity.getSchoolInfo(), loginActivity.getAreaInfo(), loginActivity);
	}

}
