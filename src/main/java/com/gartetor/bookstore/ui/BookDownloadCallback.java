/*
 * Async callback for one book-file download started by BookListFragment. Before the task runs it
 * marks the book busy. Afterwards it removes the task from the fragment's list. On failure it
 * resets the flag and shows an error toast; on success it builds a shelf Book from the BookInfo
 * and hands it to the fragment's shelf download.
 */
package com.gartetor.bookstore.ui;

import com.chaoxing.document.Book;
import com.chaoxing.util.HashUtil;
import com.gartetor.task.AsyncCallback;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;

class BookDownloadCallback extends AsyncCallback
{

	final BookListFragment fragment;
	
	final BookInfo bookInfo;
	
	final String bookPath;
	
	BookDownloadCallback(BookListFragment fragment, BookInfo bookInfo, String path){
		this.fragment = fragment;
		this.bookInfo = bookInfo;
		this.bookPath = path;
	}
		
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		// Flag 1 is set before the task runs and reset to 0 on failure; notifying the adapter
		// redraws the rows with the new flag.
		bookInfo.setFlag(1);
		fragment.adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onPostExecute(Object value) {
		// The task leaves the fragment's list first, whatever the outcome, so onDestroy no longer
		// tries to cancel it.
		fragment.removeDownloadTask(bookPath);
		String filename = (String)value;
		if (filename == null) {
			bookInfo.setFlag(0);
			ToastUtils.showToast(fragment.getActivity(), R.string.downloading_error);
			fragment.adapter.notifyDataSetChanged();
		} else {
			String fileType = null;
			if (filename != null) {
				// 46 is the '.' character, so "book.epub" gives fileType ".epub"; a name without a
				// dot leaves the book type unchanged.
				int lastIndex = filename.lastIndexOf(46);
				if (lastIndex > -1) {
					fileType = filename.substring(lastIndex);
				}
			}
			if(fileType != null){
				bookInfo.setBookType(Book.getBookType(fileType));
			}
			String path = bookInfo.getBookPath();
			String coverUrl = bookInfo.getCoverUrl();

			// importBook reads this hash later to find the cached cover once the shelf download is
			// added.
			fragment.coverId = HashUtil.hash(coverUrl);
			Book e = new Book();
			e.setSsid(bookInfo.getDxid());
			e.book_source = 2;
			e.title = bookInfo.getTitle();
			e.bookProtocol = path;
			e.bookType = bookInfo.getBookType();
			e.cover = coverUrl;
			// Only a book with a non-blank ssid is queued, so the statistics event and the dialog
			// appear only in that case.
			if(fragment.addToShelf(e, path)){
				StatisticsLogger.logEvent(fragment.getActivity(),
						NetworkUtil.buildQueryString(e.toNameValuePairs()));
				fragment.showAddedDialog(R.string.already_add_to_bookshelf);
			}
		}
	} 
	
}
