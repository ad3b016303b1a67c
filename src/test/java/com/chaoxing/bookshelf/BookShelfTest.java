/*
 * Drives the app from its launcher through a book download, then to the bookshelf and on into the
 * reader, checking each hand-off. The download runs through a BookDownloadManager bound to the
 * main screen. An anonymous listener records each event as a string in one list, and the test
 * polls that list with AppRunner.waitFor. A second download of the same book must end in an
 * AlreadyDownloadedException event. The shelf and the reader are reached by the taps a user makes.
 * The reader's file is compared byte for byte with the server's data file for the book.
 */
package com.chaoxing.bookshelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.R;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import stubserver.StandInServer;

/**
 * A book downloaded to the shelf the way the store and cloud screens do it shows on the bookshelf
 * (opened from the main screen) as downloaded, and opens in the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookShelfTest {

	/**
	 * Shared by the book built below and by the title checks on the shelf row and in the reader,
	 * so all three must agree.
	 */
	private static final String TITLE = "A Short Guide to the City Library";

	@Test
	public void downloadedBookIsOnTheShelfAndOpensInTheReader() throws Exception {
		MainActivity main = AppRunner.startApp();
		// The shelf DAO comes from the app's own injector, so the test reads the same shelf that
		// the download writes and the shelf screen lists.
		ShelfDao shelfDao = RoboGuice.getBaseApplicationInjector(main.getApplication()).getInstance(ShelfDao.class);
		// Entries are kept in the order the listener is called: the first must be the add event
		// and the last the error of the repeated download.
		final List<String> events = new ArrayList<String>();
		DownloadListenerBase listener = new DownloadListenerBase() {
			@Override
			public void onAdded(String id) {
				events.add("added " + id);
			}

			@Override
			public void onCompleted(String id) {
				events.add("completed " + id);
			}

			@Override
			public void onError(String id, Throwable error) {
				// Errors are recorded by exception class name alone, which is the string the
				// duplicate-download check compares with.
				events.add(error.getClass().getSimpleName());
			}
		};
		Book book = new Book();
		book.ssid = "10001";
		book.title = TITLE;
		book.book_source = 2;
		book.bookProtocol = "http://books.m.library.example/files/10001.pdf";
		// The download address is set in both bookProtocol and pdzUrl, with the same value.
		book.pdzUrl = book.bookProtocol;
		book.bookType = Book.getBookType(".pdf");
		BookDownloadManager downloader = new BookDownloadManager();
		downloader.bind(main);
		downloader.download(book, shelfDao, listener);
		// Polls until the completion event arrives, failing once AppRunner's 20-second limit has
		// passed.
		AppRunner.waitFor("the download", () -> events.contains("completed 10001"));
		assertEquals("added 10001", events.get(0));
		// The shelf record for ssid 10001, read through the book-info mapper, must show completed
		// as 1 after the completion event.
		assertEquals(1, shelfDao.get("10001", SqliteShelfDao.BOOK_INFO_MAPPER).completed);
		// Adding it again gives the "already on the shelf" answer.
		downloader.download(book, shelfDao, listener);
		assertEquals("AlreadyDownloadedException", events.get(events.size() - 1));

		// The bookshelf is opened from the main screen's button, as a user would, and must list
		// exactly this one book.
		AppRunner.click(main, R.id.btnMainBookshelf);
		BookShelf shelf = AppRunner.next(main, BookShelf.class);
		ListView list = (ListView) shelf.findViewById(R.id.shelfList);
		assertEquals(1, list.getAdapter().getCount());
		// The row is built by calling getView on the adapter, so the checks do not depend on
		// whether the list has laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(TITLE, ((TextView) row.findViewById(R.id.shelfBookTitle)).getText().toString());
		assertEquals("Downloaded", ((TextView) row.findViewById(R.id.shelfBookState)).getText().toString());

		// A click on the first row must start the reader; AppRunner.next fails if another activity
		// was started.
		list.performItemClick(row, 0, 0);
		ReaderEx4Phone reader = AppRunner.next(shelf, ReaderEx4Phone.class);
		assertEquals(TITLE, ((TextView) reader.findViewById(R.id.readerTitle)).getText().toString());
		// The reader shows the path of the opened file in a text view. The file is read back from
		// that path, so a truncated or altered download fails here.
		File file = new File(((TextView) reader.findViewById(R.id.readerFile)).getText().toString());
		assertArrayEquals(Files.readAllBytes(StandInServer.dataPath("books/files/10001.pdf")),
				Files.readAllBytes(file.toPath()));
	}
}
