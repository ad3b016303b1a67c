/*
 * Puts the detail buttons into the downloading state by hiding the download button and showing the
 * second button with the downloading label. BookDownloadListener posts it 300 ms after a start.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.bookstore.R;

class ShowDownloadingRunnable implements Runnable {

	final BookDownloadListener downloadListener;

	ShowDownloadingRunnable(BookDownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@Override
	public void run() {
		downloadListener.owner.downloadButton.setVisibility(View.INVISIBLE);
		downloadListener.owner.downloadedButton.setVisibility(View.VISIBLE);
		downloadListener.owner.downloadedButton.setText(R.string.book_downloading);
	}
}
