/*
 * Opens the category site from the book store and checks three things, each in the activity the
 * previous tap started: its category list, the books of one category, and the results of its
 * search. Lists load in the background, so each check waits with AppRunner.waitFor. waitForBooks
 * joins the titles of the list's visible rows with commas and compares them with one expected
 * string.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.bookshelf.SearchActivity;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.ui.BookCateDetailInfoActivity;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.BookStoreCategoryActivity;
import com.gartetor.bookstore.ui.SearchOpdsResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The category site: its catalogue's categories, the books of one, and its search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsCategoryTest {

	@Test
	public void categorySiteListsItsBooks() throws Exception {
		BookStoreActivity store = OpdsSteps.openStore();
		OpdsSteps.tapSite(store, "Library Categories");
		BookStoreCategoryActivity categories = AppRunner.next(store, BookStoreCategoryActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.categoryListView);
		// Waits until the adapter has all 6 categories, then idles once more before rows are read
		// by position.
		AppRunner.waitFor("the categories", () -> list.getCount() == 6);
		AppRunner.idle();
		AppRunner.screenshot(categories, "OpdsCategory-list");
		assertEquals("Poetry", ((TextView) list.getChildAt(2).findViewById(R.id.tvRssCataItemName)).getText().toString());

		// Row 2 is passed as both the view and the position, with id 0, just as a tap on the
		// Poetry row.
		list.performItemClick(list.getChildAt(2), 2, 0);
		BookCateDetailInfoActivity books = AppRunner.next(categories, BookCateDetailInfoActivity.class);
		waitForBooks(books.findViewById(R.id.contentLv), "The Lake at Dawn, Stone Lanterns");
		AppRunner.screenshot(books, "OpdsCategory-books");

		// The search of the category site lists the store's books of its type that match.
		AppRunner.click(categories, R.id.btnSearch);
		// The books screen is left open; the search button is tapped on the category screen, which
		// starts the search screen.
		SearchActivity search = AppRunner.next(categories, SearchActivity.class);
		((EditText) search.findViewById(R.id.searchKeyword)).setText("canal");
		AppRunner.click(search, R.id.searchGo);
		SearchOpdsResultActivity found = AppRunner.next(search, SearchOpdsResultActivity.class);
		waitForBooks(found.findViewById(R.id.contentLv), "Bridges over the Grand Canal");
	}

	/** Waits for the book list to show these titles. */
	private static void waitForBooks(android.view.View view, String titles) {
		// Polls until the shown titles equal the string exactly and in order, so an extra or
		// missing row keeps it waiting until the timeout.
		AppRunner.waitFor("the books " + titles, () -> shown((ListView) view).equals(titles));
	}

	private static String shown(ListView list) {
		StringBuilder titles = new StringBuilder();
		// Only child views are read, so only rows that have been laid out count; children without
		// a tvTitle view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvTitle);
			if (title != null) {
				// The separator goes before every title but the first, so two rows give "A, B".
				titles.append(titles.length() == 0 ? "" : ", ").append(title.getText());
			}
		}
		return titles.toString();
	}
}
