/*
 * Reports one shelf download back to BookListFragment. When the file is added or resumed, it
 * imports the cached cover and refreshes the list. On completion it marks the book completed in
 * memory and in the shelf database, and it posts a refresh message to the fragment's handler. It
 * then broadcasts the downloaded action with the file name as the "ssid" extra.
 */
package com.gartetor.bookstore.ui;

import android.content.Intent;

import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.exception.FileExistsException;
import com.gartetor.bookstore.R;
import com.gartetor.util.ToastUtils;

class ShelfDownloadListener extends DownloadListenerBase
{

	final BookListFragment fragment;
	
	/**
	 * Not final; the fragment's onDestroy reads its ssid to detach this listener from the
	 * downloader.
	 */
	Book book;

	public ShelfDownloadListener(BookListFragment fragment,Book book) {
		this.fragment = fragment;
		this.book = book;
	}
	
	@Override
	public void onAdded(String filename) {
		fragment.importBook(filename);
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onStart(String filename) {
	}

	@Override
	public void onProgress(String filename, long curSize, long totalSize, long speed) {
	}

	@Override
	public void onCompleted(String fileName) {
		book.completed = 1;
		fragment.shelfDao.updateCompletedFlag(book.ssid);
		fragment.handler.obtainMessage(1).sendToTarget();
		Intent intent = new Intent();
		intent.setAction("com.superlib.opds.downloaded");
		intent.putExtra("ssid", fileName);
		// The activity can be gone by the time the download completes, and the broadcast is
		// skipped in that case.
		if(fragment.getActivity() != null){
			fragment.getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void onError(String fileName, Throwable error) {
		// an already existing file counts as a finished download
		if (error instanceof FileExistsException) {
			onCompleted(fileName);
		} else if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(), R.string.downloading_error);
		}
	}

	@Override
	public void onResumed(String fileName) {
		super.onResumed(fileName);
		// A resumed download goes through the same cover import and list refresh as a newly added
		// one.
		onAdded(fileName);
	}

}
