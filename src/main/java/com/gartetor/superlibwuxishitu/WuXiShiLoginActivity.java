/*
 * Login screen for this build that closes with the slide-out-bottom animation and reports
 * RESULT_CANCELED, both on back press and on return to the school district.
 */
package com.gartetor.superlibwuxishitu;

import android.app.Activity;

import com.gartetor.ui.LoginActivity;

public class WuXiShiLoginActivity extends LoginActivity {
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_bottom);
		setResult(Activity.RESULT_CANCELED);
	}
	
	@Override
	public void returnToSchoolDistrict() {
		finish();
		overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_bottom);
		setResult(Activity.RESULT_CANCELED);
	}
	
}
