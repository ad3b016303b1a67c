/*
 * Drives the add-to-bookshelf step of the detail screen. Before the background work runs, it
 * disables the download button and shows the wait view. Afterwards it reads the result as a book
 * address and builds a Book from the fragment's bookInfo, pendingUrl and bookType. It then hands
 * that Book to downloadBook and shows the already-added dialog only when that call returns true.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.chaoxing.document.Book;
import com.gartetor.bookstore.R;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;

class AddToBookshelfTask extends AsyncCallback {
	final BookDetailFragment owner;

	AddToBookshelfTask(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		owner.downloadButton.setEnabled(false);
		owner.waitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(Object result) {
		owner.waitView.setVisibility(View.GONE);
		String bookUrl = (String) result;
		if (bookUrl == null && !owner.isActivityGone()) {
			ToastUtils.showToast(owner.context, R.string.downloading_error);
			owner.downloadButton.setEnabled(true);
		} else {
			String ext = null;
			if (bookUrl != null) {
				// The extension keeps its dot: for an address ending in "a.pdf", index points at
				// the dot and substring yields ".pdf", which is passed to Book.getBookType.
				int index = bookUrl.lastIndexOf('.');
				if (index > -1) {
					ext = bookUrl.substring(index);
				}
			}
			if (ext != null) {
				owner.bookType = Book.getBookType(ext);
			}
			// An unrecognised type (-1), or no extension leaving an earlier -1 in place, falls
			// back to type 5.
			if (owner.bookType == -1) {
				owner.bookType = 5;
			}
			Book book = new Book();
			book.title = owner.bookInfo.getTitle();
			book.bookProtocol = owner.bookInfo.getBookPath();
			book.bookType = owner.bookType;
			book.cover = owner.bookInfo.getCoverUrl();
			book.subject = owner.pendingUrl;
			book.setSsid(owner.bookInfo.getSsid());
			book.book_source = 1;
			// A non-null dxid replaces the ssid just set and switches book_source from 1 to 2.
			if (owner.bookInfo.getDxid() != null) {
				book.book_source = 2;
				book.setSsid(owner.bookInfo.getDxid());
			}

			boolean isSuccess = owner.downloadBook(book, owner.bookInfo.getBookPath());
			if (isSuccess) {
				StatisticsLogger.logEvent(owner.context, NetworkUtil.buildQueryString(book.toNameValuePairs()));

				owner.showMessageDialog(R.string.already_add_to_bookshelf);
			}
		}
	}
}
