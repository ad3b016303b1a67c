package com.chaoxing.pathserver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.util.BookReaderUtil;
import com.chaoxing.widget.ReaderEx4Phone;
import com.google.inject.Inject;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the outside reader library's link opener, written for this project: asks the path
 * server what the "bookProtocal" link stands for, then, for usestyle 2, puts the book on the shelf
 * and downloads it, else opens it in the reader (its shelf file where it has one, else its address)
 * with the "readerAction" action. The result gives back "usestyle", "response" and "bookProtocal";
 * a failure gives a {@link PathHandler} result code.
 */
public class PathRequestActivity extends BasePathActivity {

	@Inject
	private ShelfDao shelfDao;

	private BookDownloadManager downloader;

	private final PathHandler handler = new PathHandler() {
		@Override
		protected void proccesPathResponse(String bookProtocol, PathResponse response) {
			open(bookProtocol, response);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("path_request"));
		downloader = new BookDownloadManager();
		downloader.bind(this);
		dispatchIntent();
	}

	@Override
	protected void onDestroy() {
		downloader.unbind();
		super.onDestroy();
	}

	@Override
	protected int handleIntent(Intent intent) {
		String bookProtocol = intent.getStringExtra("bookProtocal");
		try {
			PathResponse response = PathResponse.resolve(bookProtocol);
			if (response == null) {
				return PathHandler.RESULT_NOT_FOUND;
			}
			handler.obtainResponse(bookProtocol, response).sendToTarget();
			return 0;
		} catch (IOException e) {
			return PathHandler.RESULT_NETWORK_ERROR;
		}
	}

	private void open(String bookProtocol, PathResponse response) {
		int usestyle = getUsestyle(bookProtocol);
		Book book = new Book();
		book.ssid = response.getSsid();
		book.title = response.getTitle();
		book.author = response.getAuthor();
		book.publisher = response.getPublisher();
		book.publishdate = response.getPublishDate();
		book.pageNum = response.getPageNum();
		book.bookProtocol = bookProtocol;
		book.pdzUrl = response.getPdzUrl();
		String url = response.getPdzUrl();
		int type = url == null || url.lastIndexOf('.') < 0 ? -1 : Book.getBookType(url.substring(url.lastIndexOf('.')));
		book.bookType = type < 0 ? 0 : type;
		if (usestyle == 2) {
			downloader.download(book, shelfDao, new DownloadListenerBase() {
			});
		} else {
			Intent reader = null;
			if (shelfDao.isExist(book.ssid)) {
				Book shelfBook = shelfDao.get(book.ssid, SqliteShelfDao.BOOK_INFO_MAPPER);
				reader = shelfBook.completed == 1 ? BookReaderUtil.getReaderIntent(true, this, shelfBook) : null;
			}
			if (reader == null) {
				reader = new Intent(this, ReaderEx4Phone.class);
				reader.setData(Uri.parse(url));
				reader.putExtra("bookInfo", book);
				reader.putExtra("title", book.title);
			}
			reader.putExtras(getIntent());
			reader.setAction(getIntent().getStringExtra("readerAction"));
			startActivity(reader);
		}
		Intent result = new Intent();
		result.putExtra("usestyle", usestyle);
		result.putExtra("response", response);
		result.putExtra("bookProtocal", bookProtocol);
		setResult(RESULT_OK, result);
		finish();
	}

	/** The link's "usestyle": 2 to download to the shelf, else (1 or none) to read. */
	private static int getUsestyle(String bookProtocol) {
		try {
			for (NameValuePair p : URLEncodedUtils.parse(new URI(bookProtocol), "gbk")) {
				if (p.getName().equals("usestyle")) {
					return "2".equals(p.getValue()) ? 2 : 1;
				}
			}
		} catch (URISyntaxException e) {
			// read it
		}
		return 1;
	}
}
