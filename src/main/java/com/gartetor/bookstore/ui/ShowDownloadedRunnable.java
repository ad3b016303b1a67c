/*
 * Switches the detail buttons to the downloaded state by hiding the download and progress buttons
 * and showing the read button. BookDownloadListener posts it 500 ms after completion.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

class ShowDownloadedRunnable implements Runnable {
	final BookDownloadListener downloadListener;

	ShowDownloadedRunnable(
			BookDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void run() {
		downloadListener.owner.downloadButton
				.setVisibility(View.INVISIBLE);
		downloadListener.owner.downloadedButton
				.setVisibility(View.INVISIBLE);
		downloadListener.owner.readButton
				.setVisibility(View.VISIBLE);
	}
}
