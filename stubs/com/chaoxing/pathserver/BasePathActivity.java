package com.chaoxing.pathserver;

import android.content.Intent;

import com.chaoxing.core.BaseActivity;

/**
 * Stand-in for the outside reader library's base of the screens that open a link, written for this
 * project: {@link #dispatchIntent()} runs {@link #handleIntent} on a background thread; a result
 * other than 0 becomes the screen's result code and closes it.
 */
public abstract class BasePathActivity extends BaseActivity {

	/** Handles the intent off the main thread: 0 when done, else a result code for the caller. */
	protected abstract int handleIntent(Intent intent);

	protected void dispatchIntent() {
		final Intent intent = getIntent();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int code = handleIntent(intent);
				if (code != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(code);
							finish();
						}
					});
				}
			}
		}, "path").start();
	}
}
