/*
 * Signs in to a members' OPDS site through OpdsSteps, opens its "Rare books" page and downloads
 * the first entry from its row's state icon. The success test checks the summary read from the
 * feed, waits for the bookshelf dialog and for the shelf entry to be marked completed, then
 * compares the saved file's size with the stub server's file. The shelf keys this book by the
 * HashUtil hash of the entry's link, so the test computes the same value to find it. The failure
 * test sets the stub's static filesDown flag inside try and clears it in finally.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.HashUtil;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.bookstore.ui.OpdsItemAdapter;
import com.gartetor.bookstore.ui.OpdsSiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import roboguice.RoboGuice;
import stubserver.ShelfEndpoints;

/** A book of the members' site, downloaded with the site's account to the bookshelf. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsDownloadTest {

	@Test
	public void bookDownloadsToTheShelf() throws Exception {
		OpdsSiteActivity site = OpdsSteps.signIn(OpdsSteps.openStore());
		OpdsSteps.tapRow(site, "Rare books");
		OpdsSteps.waitForPage(site, "Rare books", "The Old Harbour Maps, Letters from the South Gate");

		ListView list = OpdsSteps.top(site);
		// The site's summaries are XHTML content.
		OpdsItemAdapter books = (OpdsItemAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		Map<String, BookSummary> first = books.getMapItem(0);
		// getSummary yields the plain sentence, without the markup of the feed's XHTML content.
		assertEquals("Maps of the old harbour, drawn by hand.", first.get("data").getSummary());
		View download = list.getChildAt(0).findViewById(R.id.ivDownloadState);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		// Requiring vContent keeps a different showing dialog from passing as the bookshelf
		// dialog.
		AppRunner.waitFor("the bookshelf dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.vContent) != null
				&& ShadowDialog.getLatestDialog().isShowing());
		AppRunner.screenshot(ShadowDialog.getLatestDialog(), "OpdsDownload-dialog");

		// The shelf's ssid is the decimal string of the link's hash.
		String ssid = String.valueOf(HashUtil.hash("http://members.opds.example/catalog/members/get/3101"));
		ShelfDao shelf = RoboGuice.getBaseApplicationInjector(site.getApplication()).getInstance(ShelfDao.class);
		AppRunner.waitFor("the book on the shelf, downloaded",
				() -> shelf.isExist(ssid) && shelf.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER).completed == 1);
		Book book = shelf.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER);
		assertEquals("The Old Harbour Maps", book.title);
		File file = BookFileUtils.getBookFile(book);
		assertTrue(file.getName().endsWith(".pdf"));
		// Matching the stub file's length shows the whole file arrived.
		assertEquals(new File("stubs/stubserver/data/books/files/10001.pdf").length(), file.length());
		// Idling lets pending UI work finish before the screenshot.
		AppRunner.idle();
		AppRunner.screenshot(site, "OpdsDownload-done");
	}

	@Test
	public void aDownloadThatFailsIsTold() throws Exception {
		OpdsSiteActivity site = OpdsSteps.signIn(OpdsSteps.openStore());
		OpdsSteps.tapRow(site, "Rare books");
		OpdsSteps.waitForPage(site, "Rare books", "The Old Harbour Maps, Letters from the South Gate");
		ShelfEndpoints.filesDown = true;
		try {
			// Row 0's state icon starts the download while the stub refuses files.
			OpdsSteps.top(site).getChildAt(0).findViewById(R.id.ivDownloadState).performClick();
			AppRunner.waitFor("the failure",
					() -> site.getString(R.string.downloading_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			ShelfEndpoints.filesDown = false;
		}
	}
}
