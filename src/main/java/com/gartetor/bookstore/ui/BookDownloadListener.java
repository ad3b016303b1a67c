/*
 * Follows a book download for the detail fragment and moves its buttons through the download
 * states. onStart, also reached through onResumed, records the ssid, imports the local book and
 * shows the downloading label 300 ms later. onCompleted records the ssid, posts message 4 to the
 * fragment's handler and broadcasts the downloaded action. It then swaps in the read button 500 ms
 * later. onError treats an already-downloaded book as completed; otherwise it restores the
 * download button after 500 ms.
 */
package com.gartetor.bookstore.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.gartetor.bookstore.R;
import com.gartetor.util.ToastUtils;

class BookDownloadListener extends DownloadListenerBase {
	Book book;
	final BookDetailFragment owner;

	public BookDownloadListener(BookDetailFragment owner, Book book) {
		this.owner = owner;
		this.book = book;
	}

	@Override
	public void onStart(String ssid) {
		Log.d("wsg", "onStart()");
		owner.bookSsid = ssid;
		owner.importLocalBook();
		// The ssid and the import step run regardless; only the delayed UI update depends on the
		// activity still existing.
		if (!owner.isActivityGone()) {
			owner.detailObserver.postDelayed(new ShowDownloadingRunnable(this), 300);
		}
	}

	@Override
	public void onPrepare(String ssid) {
	}

	@Override
	public void onProgress(String ssid, long totalSize, long currentSize, long speed) {
	}

	@Override
	public void onCompleted(String ssid) {
		owner.bookSsid = ssid;
		owner.detailObserver.obtainMessage(4).sendToTarget();

		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		owner.context.sendBroadcast(intent);

		if (!owner.isActivityGone()) {
			owner.downloadedButton.setText(R.string.downloaded);
			owner.detailObserver.postDelayed(new ShowDownloadedRunnable(this), 500);
		}
	}

	@Override
	public void onError(String ssid, Throwable e) {
		// an already downloaded book counts as a completed download
		if (e instanceof com.chaoxing.download.exception.AlreadyDownloadedException) {
			onCompleted(ssid);
		} else if (!owner.isActivityGone()) {
			ToastUtils.showToast(owner.context, R.string.downloading_error);
			// After the downloading state that onStart shows, the download button comes back.
			owner.detailObserver.postDelayed(new Runnable() {
				@Override
				public void run() {
					owner.downloadedButton.setVisibility(View.INVISIBLE);
					owner.downloadButton.setVisibility(View.VISIBLE);
					owner.downloadButton.setEnabled(true);
				}
			}, 500);
		}
	}

	@Override
	public void onResumed(String ssid) {
		super.onResumed(ssid);
		onStart(ssid);
	}
}
