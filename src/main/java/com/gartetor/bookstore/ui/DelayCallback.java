/*
 * Background job whose whole work is a one-second sleep on the thread that runs it.
 */
package com.gartetor.bookstore.ui;

import android.os.SystemClock;

class DelayCallback implements com.gartetor.task.BackgroundJob {
	final BookDetailFragment owner;

	DelayCallback(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void doInBackground() {
		SystemClock.sleep(1000);
	}
}
