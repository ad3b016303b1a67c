package com.chaoxing.download.book;

import android.content.Context;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.DownloadManager;
import com.chaoxing.download.DownloadTask;
import com.chaoxing.download.exception.AlreadyDownloadedException;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.ReaderConstants;

import java.io.File;

/**
 * Stand-in for the outside reader library's book downloader, written for this project: puts a
 * book on the shelf and downloads its file ({@code pdzUrl}) into the shelf's folder, marking it
 * completed once the file is there. Bind it to a context first (it binds the download service).
 */
public class BookDownloadManager extends BaseServiceConnection {

	@Override
	protected String getServiceAction() {
		return ReaderConstants.DOWNLOAD_SERVICE_ACTION;
	}

	public void download(Book book, ShelfDao shelfDao, DownloadListener listener) {
		download(book, shelfDao, listener, null, null, null);
	}

	/**
	 * Downloads the book. A book whose download runs gets the listener added; a book on the shelf
	 * with its file gives the listener {@link AlreadyDownloadedException}; a book on the shelf
	 * without it is downloaded again (onResumed); a new book is put on the shelf (onAdded) first.
	 *
	 * @param savePath the folder for the file, null for the shelf's folder
	 * @param userName the account the server asks for, or null
	 */
	public void download(Book book, final ShelfDao shelfDao, DownloadListener listener, String savePath,
			String userName, String password) {
		final String ssid = book.ssid;
		if (DownloadManager.addListener(ssid, listener)) {
			return;
		}
		boolean resumed = shelfDao.isExist(ssid);
		if (resumed) {
			book = shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER);
			if (book.completed == 1) {
				listener.onError(ssid, new AlreadyDownloadedException(ssid));
				return;
			}
		} else {
			if (savePath != null) {
				book.bookPath = BookFileUtils.getBookFile(new File(savePath), book).getPath();
			}
			book.completed = 0;
			shelfDao.addToShelf(book);
			listener.onAdded(ssid);
		}
		DownloadTask task = new DownloadTask(context, ssid, book.pdzUrl, BookFileUtils.getBookFile(book), userName,
				password, resumed) {
			@Override
			protected void onFileReady() {
				shelfDao.updateCompletedFlag(ssid);
			}
		};
		task.addListener(listener);
		DownloadManager.start(task);
	}

	/** Downloads a cover picture to the path, unless a file is there. */
	public void downloadCover(Context context, String ssid, String url, String path) {
		File file = new File(path);
		if (!file.exists()) {
			DownloadManager.start(new DownloadTask(context, "cover:" + ssid, url, file, null, null, false));
		}
	}

	public void addListener(String ssid, DownloadListener listener) {
		DownloadManager.addListener(ssid, listener);
	}

	public void removeListener(String ssid, DownloadListener listener) {
		DownloadManager.removeListener(ssid, listener);
	}
}
