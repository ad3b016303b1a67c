package com.gartetor.bookstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told that a book finished downloading, refreshes the site's book rows so they show it.
 */
class OpdsDownloadedReceiver extends BroadcastReceiver {

	final OpdsSiteActivity activity;

	OpdsDownloadedReceiver(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The adapter can still be null if a broadcast arrives before the list is set up.
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
		}
	}
}
