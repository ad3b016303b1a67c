/*
 * Browses the first default OPDS site from the book store: two levels down, back one level, and
 * into a book's detail screen. At each page it checks the rows shown and, on the first page, what
 * was stored about the site. Pages load in the background, so each step waits for the expected
 * page title and row titles.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;

import com.chaoxing.util.HashUtil;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.dao.LibraryDao;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.bookstore.ui.OpdsSiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A default OPDS site browsed two levels deep, over a next page, back again and into a book. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsBrowseTest {

	@Test
	public void siteIsBrowsedTwoLevelsDeepAndOverANextPage() throws Exception {
		BookStoreActivity store = OpdsSteps.openStore();
		OpdsSiteActivity site = OpdsSteps.openSite(store, OpdsSteps.OPEN_SITE, "Literature, History");

		// The first page stores the site's summary and its search address.
		LibraryDao dao = new LibraryDao(store);
		// Sites are stored under the digest of their catalogue address, so that address must be
		// hashed to find the record.
		OpdsLibraryInfo library = dao.getLibrary(HashUtil.digest("http://opds.library.example/catalog"));
		assertEquals("Free books of the city library.", library.getDescription());
		// The search template is kept in the logo field; the search test builds its query address
		// from this template.
		assertEquals("http://opds.library.example/catalog/search?q={searchTerms}", library.getLogo());
		dao.close();

		OpdsSteps.tapRow(site, "Literature");
		OpdsSteps.waitForPage(site, "Literature", "Poetry, Stories");
		OpdsSteps.tapRow(site, "Poetry");
		// Two books a page: the short list asks for the next page by itself.
		OpdsSteps.waitForPage(site, "Poetry", "Tea Garden Poems, Songs of the Lake, Winter Plum Verses");
		AppRunner.screenshot(site, "OpdsSite-poetry");

		AppRunner.click(site, R.id.btnBack);
		// Going back is animated, so the animation is run before waiting for the earlier page.
		OpdsSteps.animate();
		OpdsSteps.waitForPage(site, "Literature", "Poetry, Stories");
		OpdsSteps.tapRow(site, "Stories");
		OpdsSteps.waitForPage(site, "Stories", "Grand Canal Stories, The Silk Weaver");

		OpdsSteps.tapRow(site, "The Silk Weaver");
		OpdsBookDetailActivity detail = AppRunner.next(site, OpdsBookDetailActivity.class);
		// The detail screen gets the tapped book as the parcelable extra bookInfo; its path must
		// be that book's acquisition address.
		BookInfo book = detail.getIntent().getParcelableExtra("bookInfo");
		assertEquals("The Silk Weaver", book.getTitle());
		assertEquals("http://opds.library.example/catalog/get/3005", book.getBookPath());
	}
}
