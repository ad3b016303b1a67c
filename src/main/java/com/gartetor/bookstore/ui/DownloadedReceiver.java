/*
 * Handles the download-finished broadcast: when its ssid extra equals the fragment's bookSsid, it
 * hides Download and shows the status button.
 */
package com.gartetor.bookstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class DownloadedReceiver extends BroadcastReceiver {
	final BookDetailFragment fragment;

	DownloadedReceiver(BookDetailFragment decorator) {
		this.fragment = decorator;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String ssid = intent.getStringExtra("ssid");
		// Broadcasts for other books, or those arriving before bookSsid is set, are ignored.
		if ((ssid != null) && (ssid.equals(this.fragment.bookSsid))) {
			this.fragment.downloadButton.setVisibility(View.INVISIBLE);
			this.fragment.downloadedButton.setVisibility(View.VISIBLE);
		}
	}
}
