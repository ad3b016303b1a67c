/*
 * Callback for turning a catalog item into a book file address and starting its download. Before
 * the task runs, it marks the item busy with downloadState 1 and refreshes the list. Afterwards it
 * removes the task from the activity. A null result resets the state and shows an error toast. Any
 * other result builds a Book record and starts the download.
 */
package com.gartetor.bookstore.ui;

import android.util.Log;

import com.chaoxing.document.Book;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;

class OpdsDownloadCallback extends AsyncCallback {

	final OpdsSiteActivity activity;
	final BookSummary item;
	final String sourceUrl;
	
	OpdsDownloadCallback(OpdsSiteActivity activity, BookSummary item, String bookUrl) {
		this.activity = activity;
		this.item = item;
		this.sourceUrl = bookUrl;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		item.downloadState = 1;
		activity.searchAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPostExecute(Object result) {
		activity.removeDownloadTask(sourceUrl);
		
		String bookUrl = (String)result;
		if (bookUrl == null) {
			item.downloadState = 0;
			ToastUtils.showToast(activity, R.string.downloading_error);
			activity.searchAdapter.notifyDataSetChanged();
		} else {
			String bookSuffix = null;
			if (bookUrl != null) {
				int index = bookUrl.lastIndexOf('.');
				if (index > -1) {
					bookSuffix = bookUrl.substring(index);
				}
			}
			int bookType = -1;
			if (bookSuffix != null) {
				bookType = Book.getBookType(bookSuffix);
			}
			// -1 means the suffix matched no known type, so the type is taken from the acquisition
			// link instead.
			if (bookType == -1) {
				bookType = activity.getBookTypeIndex(item.getAcquisitionLink());
			}
			String coverUrl = activity.getCoverUrl(item);
			activity.coverId = HashUtil.hash(coverUrl);
			Book book = new Book();
			book.ssid = item.ssid;
			book.book_source = 2;
			book.title = item.getTitle() == null ? "未知" : item.getTitle();
			book.bookProtocol = bookUrl;
			book.bookType = bookType;
			book.cover = coverUrl;
			
			Log.i(activity.logTag, "download opds\ntitle:" + item.getTitle() + "\nbookUrl:" + bookUrl + "\ncoverUrl:" + activity.getCoverUrl(item) + "\ntype:" + bookType);
			
			boolean downloadState = activity.startOpdsDownload(book, bookUrl);
			// The statistics event and the bookshelf dialog follow only when startOpdsDownload
			// returns true.
			if (downloadState) {
				StatisticsLogger.logEvent(activity, NetworkUtil.buildQueryString(book.toNameValuePairs()));
				activity.showGoToBookshelfDialog(R.string.already_add_to_bookshelf);
			}
		}
	}
	
}
