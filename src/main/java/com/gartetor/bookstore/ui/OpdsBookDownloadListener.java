/*
 * Reacts to events of a book file download. On completion it marks the book complete in memory and
 * in the shelf database, posts message 1 to the activity's handler and broadcasts the ssid. Cancel
 * and stop both clear the activity's download state and refresh the search list.
 */
package com.gartetor.bookstore.ui;

import android.content.Intent;

import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.exception.DownloadException;
import com.gartetor.bookstore.R;
import com.gartetor.util.ToastUtils;

class OpdsBookDownloadListener extends DownloadListenerBase {
	Book book;

	final OpdsSiteActivity activity;

	public OpdsBookDownloadListener(OpdsSiteActivity activity, Book book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onCancel(String id) {
		activity.removeDownloadState(id);
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart(String id) {
	}

	@Override
	public void onProgress(String ssid, long amount, long complete, long average) {
	}

	@Override
	public void onCompleted(String ssid) {
		book.completed = 1;
		// The database update uses the ssid of the Book given at construction, not the ssid
		// argument.
		activity.shelfDao.updateCompletedFlag(book.ssid);
		activity.handler.obtainMessage(1).sendToTarget();
		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		intent.putExtra("ssid", ssid);
		activity.sendBroadcast(intent);
	}

	@Override
	public void onError(String id, Throwable t) {
		// 该异常按下载完成处理
		if (t instanceof DownloadException) {
			onCompleted(id);
		} else {
			ToastUtils.showToast(activity, R.string.downloading_error);
		}
	}

	@Override
	public void onStop(String ssid) {
		super.onStop(ssid);
		// A stop is treated as a cancel after the base class has handled it.
		onCancel(ssid);
	}

}
