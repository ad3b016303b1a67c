/*
 * Runs the search of an OPDS site as a result round trip. The site starts the search screen for a
 * result, and the test hands the search screen's result back to the site by hand. The site then
 * loads the results as a page. The second test checks that a site without a search template
 * answers the search button with a toast.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.chaoxing.bookshelf.SearchActivity;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.OpdsSiteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The search of an OPDS site, through its OpenSearch template; its results open as a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsSearchTest {

	@Test
	public void searchFindsABook() throws Exception {
		BookStoreActivity store = OpdsSteps.openStore();
		OpdsSiteActivity site = OpdsSteps.openSite(store, OpdsSteps.OPEN_SITE, "Literature, History");

		AppRunner.click(site, R.id.btnSearch);
		// The request is peeked before AppRunner.next takes it, because receiveResult needs that
		// same request.
		Intent request = shadowOf(site).peekNextStartedActivityForResult().intent;
		SearchActivity search = AppRunner.next(site, SearchActivity.class);
		// The search screen is built on its own from the intent, so its calling activity is set by
		// hand.
		shadowOf(search).setCallingActivity(site.getComponentName());
		((EditText) search.findViewById(R.id.searchKeyword)).setText("lake");
		AppRunner.click(search, R.id.searchGo);
		// The keyword fills the placeholder of the template that the site's first page stored.
		assertEquals("http://opds.library.example/catalog/search?q=lake",
				shadowOf(search).getResultIntent().getStringExtra("searchPath"));

		shadowOf(site).receiveResult(request, Activity.RESULT_OK, shadowOf(search).getResultIntent());
		OpdsSteps.animate();
		// The page must carry the app's fixed results title and the single matching book.
		OpdsSteps.waitForPage(site, "搜索结果", "Songs of the Lake");
		AppRunner.screenshot(site, "OpdsSearch-results");
	}

	@Test
	public void siteWithoutSearchSaysSo() throws Exception {
		OpdsSiteActivity site = OpdsSteps.openMembersSite(OpdsSteps.openStore());
		AppRunner.click(site, R.id.btnSearch);
		assertEquals("当前书源未提供搜索功能", ShadowToast.getTextOfLatestToast());
	}
}
