/*
 * After the background work, attaches a download listener for the book only when three things
 * hold. The downloader must be connected, no listener may exist yet, and DownloadManager must
 * report bookSsid as downloading. Repeated runs therefore add one listener at most.
 */
package com.gartetor.bookstore.ui;

import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadManager;
import com.gartetor.task.AsyncCallback;

class DownloadStartTask extends AsyncCallback {
	final BookDetailFragment owner;
	final Book book;

	DownloadStartTask(BookDetailFragment owner, Book book) {
		this.owner = owner;
		this.book = book;
	}

	@Override
	public void onPostExecute(Object result) {
		if (owner.downloader.isConnected()) {
			if (owner.downloadListener == null
					&& DownloadManager.isDownloading(owner.bookSsid)) {
				owner.downloadListener = new BookDownloadListener(
						owner, book);
				owner.downloader.addListener(
						owner.bookSsid, owner.downloadListener);
			}
		}
	}
}
