package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.gartetor.R;

/**
 * Shows the logo while the build's data is prepared, then opens the main screen.
 */
public abstract class BaseLogoActivity extends Activity {

	private static final long LOGO_MILLIS = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		// Runs on the main thread first; the 1500 ms delay starts only after it returns.
		initData();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startActivity(new Intent(BaseLogoActivity.this, MainActivity.class));
				// Leaves the back stack, so Back from the main screen skips the logo.
				finish();
			}
		}, LOGO_MILLIS);
	}

	/** Prepares the data the app needs before the main screen opens. */
	protected abstract void initData();
}
