/*
 * Drives the app through Robolectric from the main screen's ISBN entry and checks which screen
 * each ISBN opens, and what a book detail's read, download and holdings buttons do. Each test
 * starts the app with AppRunner.startApp. lookUp types into the ISBN dialog and waits until some
 * activity has been started; AppRunner.next then takes that activity as the expected class. The
 * public helpers openDetail and openPath can be reused by other tests: openDetail returns a detail
 * only once its spinner is hidden, and openPath runs the path request to its end and hands its
 * result back to the detail.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.pathserver.PathRequestActivity;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.TitledWebViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import roboguice.RoboGuice;
import stubserver.ShelfEndpoints;

/**
 * The ISBN lookup from the main screen's entry, and the services of a detail it opens: reading and
 * downloading the book, and this library's holdings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookDetailIsbnTest {

	@Test
	public void isbnOpensTheListTheDetailOrTheCatalogue() throws Exception {
		MainActivity main = AppRunner.startApp();
		lookUp(main, "9787500000042");
		ISBNSearchBookListActivity list = AppRunner.next(main, ISBNSearchBookListActivity.class);
		// An ISBN with two records opens the result list, one with a single record opens the
		// detail directly, and an unknown one opens the catalogue's web page built from the ISBN.
		assertEquals(2, list.resultList.size());
		assertEquals("检索 9787500000042 的结果", list.titleView.getText().toString());

		lookUp(main, "9787500000011");
		BookDetailActivity detail = AppRunner.next(main, BookDetailActivity.class);
		assertEquals("A Short Guide to the City Library", AppRunner.text(detail, R.id.tvTitle));

		lookUp(main, "9780000000000");
		ISBNSearchWebResult web = AppRunner.next(main, ISBNSearchWebResult.class);
		assertEquals("http://book.m.library.example/apis/book/opac.jspx?isbn=9780000000000", web.url);
	}

	@Test
	public void bookIsReadAndDownloadedThroughThePathServer() throws Exception {
		MainActivity main = AppRunner.startApp();
		BookDetailActivity detail = openDetail(main);
		AppRunner.click(detail, R.id.llReadImage);
		Intent reader = openPath(detail);
		assertEquals(ReaderEx4Phone.class.getName(), reader.getComponent().getClassName());
		assertEquals("A Short Guide to the City Library", reader.getStringExtra("title"));

		AppRunner.click(detail, R.id.llDownload);
		// The download ends in the background, so the shelf is polled for book id 10001 rather
		// than checked at once.
		openPath(detail);
		ShelfDao shelf = RoboGuice.getBaseApplicationInjector(main.getApplication()).getInstance(ShelfDao.class);
		AppRunner.waitFor("the book on the shelf", () -> shelf.isExist("10001"));
		AppRunner.screenshot(detail, "BookDetailActivity-downloaded");
	}

	@Test
	public void aDownloadThatFailsIsTold() throws Exception {
		BookDetailActivity detail = openDetail(AppRunner.startApp());
		// The flag is static and shared by every test in the JVM, so the finally block puts it
		// back even when the wait fails.
		ShelfEndpoints.filesDown = true;
		try {
			AppRunner.click(detail, R.id.llDownload);
			openPath(detail);
			AppRunner.waitFor("the failure",
					() -> detail.getString(R.string.downloading_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ShelfEndpoints.filesDown = false;
		}
	}

	@Test
	public void libraryHoldingsOpenInTheWebViewer() throws Exception {
		BookDetailActivity detail = openDetail(AppRunner.startApp());
		assertEquals("本馆馆藏", AppRunner.text(detail, R.id.tvCollected));
		AppRunner.click(detail, R.id.llCollected);
		TitledWebViewer holdings = AppRunner.next(detail, TitledWebViewer.class);
		String url = "http://book.m.library.example/apis/book/library.jspx?dxNumber=11000001";
		assertEquals(url, holdings.getIntent().getStringExtra("url"));
		assertEquals("本馆馆藏查阅", holdings.getIntent().getStringExtra("title"));

		// A link followed on the page; Back returns to the holdings, then closes the viewer.
		WebView web = (WebView) holdings.findViewById(R.id.webview);
		assertEquals(url, web.getUrl());
		// Two history entries, the holdings page and a followed link, let the WebView go back
		// once, so the first Back stays in the viewer and only the second finishes it.
		shadowOf(web).pushEntryToHistory(url);
		shadowOf(web).pushEntryToHistory("http://book.m.library.example/apis/book/opac.jspx?isbn=9787500000011");
		holdings.onBackPressed();
		assertEquals(url, web.getUrl());
		assertFalse(holdings.isFinishing());
		holdings.onBackPressed();
		assertTrue(holdings.isFinishing());
	}

	/** Types the ISBN into the main screen's entry and waits for the screen it opens. */
	private static void lookUp(MainActivity main, String isbn) {
		// This id comes from com.gartetor.R, the main module's resources, unlike the scholarship
		// ids used elsewhere.
		AppRunner.click(main, com.gartetor.R.id.btnMainIsbn);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(isbn);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The lookup answers asynchronously, so the test waits; peek leaves the started intent in
		// place for AppRunner.next to take.
		AppRunner.waitFor("the lookup", () -> shadowOf(main).peekNextStartedActivity() != null);
	}

	/** The detail of the book with ISBN 9787500000011, from the main screen's entry. */
	public static BookDetailActivity openDetail(MainActivity main) {
		lookUp(main, "9787500000011");
		BookDetailActivity detail = AppRunner.next(main, BookDetailActivity.class);
		AppRunner.idle();
		// A hidden spinner shows the detail has finished loading the book before any button is
		// pressed.
		assertEquals(View.GONE, detail.findViewById(R.id.pbWait).getVisibility());
		return detail;
	}

	/** Lets the path request the detail started run, hands its result back and returns what it opened. */
	public static Intent openPath(BookDetailActivity detail) {
		PathRequestActivity path = AppRunner.next(detail, PathRequestActivity.class);
		AppRunner.waitFor("the path request", path::isFinishing);
		// getNextStartedActivity takes the reader intent the path request started, which is what
		// the caller checks.
		Intent opened = shadowOf(path).getNextStartedActivity();
		// Robolectric does not pass the result to the detail here by itself, so it is handed over
		// by hand, as Android would when the path request finishes.
		shadowOf(detail).receiveResult(path.getIntent(), shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());
		AppRunner.idle();
		// Both the read and the download paths expect the path request to end with RESULT_OK.
		assertTrue(shadowOf(path).getResultCode() == Activity.RESULT_OK);
		return opened;
	}
}
