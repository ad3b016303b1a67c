package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartetor.AppRunner;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.OpdsSiteActivity;
import com.gartetor.ui.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The steps the OPDS tests take as a user: the store's site list, its dialogs and a site's pages. */
final class OpdsSteps {

	/**
	 * The name under which the default site with the catalogue at opds.library.example is listed.
	 */
	static final String OPEN_SITE = "City Library Books";
	static final String MEMBERS_URL = "http://members.opds.example/catalog";

	private OpdsSteps() {
	}

	/** From the app's start to the book store, whose OPDS list shows the sites. */
	static BookStoreActivity openStore() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, R.id.btnMainBookStore);
		BookStoreActivity store = AppRunner.next(main, BookStoreActivity.class);
		// At least the two default sites must be in the list.
		AppRunner.waitFor("the OPDS sites", () -> sites(store).getCount() >= 2);
		View view = sites(store);
		// The site list must sit inside a ScrollView. ScrollView clamps the scroll, so 10000
		// brings the list's bottom rows on screen.
		while (!(view instanceof ScrollView)) {
			view = (View) view.getParent();
		}
		view.scrollTo(0, 10000);
		return store;
	}

	static ListView sites(BookStoreActivity store) {
		return (ListView) store.findViewById(R.id.opdsLisbrary);
	}

	/** The row of the site list showing this name. */
	static View siteRow(BookStoreActivity store, String name) {
		ListView list = sites(store);
		// Lets the list rebuild its rows after a change before they are read.
		AppRunner.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvLibTitle);
			if (title != null && name.contentEquals(title.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no site " + name);
	}

	static void tapSite(BookStoreActivity store, String name) {
		View row = siteRow(store, name);
		ListView list = sites(store);
		// The position comes from the list, since a child index and an adapter position differ
		// once the list scrolls.
		list.performItemClick(row, list.getPositionForView(row), 0);
		AppRunner.idle();
	}

	/** Fills the two fields of the dialog shown last and taps its OK button. */
	static Dialog fillDialog(String first, String second) {
		// Works on whichever dialog was shown last, so the caller must have just opened the right
		// one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.myedit1)).setText(first);
		((EditText) dialog.findViewById(R.id.myedit2)).setText(second);
		dialog.findViewById(R.id.btnOk).performClick();
		AppRunner.idle();
		return dialog;
	}

	/** Adds a site through the add dialog and waits until the list shows it. */
	static void addSite(BookStoreActivity store, String name, String url) {
		// The count is taken before the add so the wait can tell when the new row has arrived.
		int count = sites(store).getCount();
		AppRunner.click(store, R.id.btnAdd);
		fillDialog(name, url);
		AppRunner.waitFor("the site " + name + " in the list", () -> sites(store).getCount() == count + 1);
		siteRow(store, name);
	}

	/** Opens the site of this name on its OPDS screen and waits for its first page to show these rows. */
	static OpdsSiteActivity openSite(BookStoreActivity store, String name, String rows) {
		tapSite(store, name);
		OpdsSiteActivity site = AppRunner.next(store, OpdsSiteActivity.class);
		// First any row, then the exact page. The first page loads after the screen opens.
		AppRunner.waitFor("the first page of " + name, () -> top(site).getCount() > 0);
		waitForPage(site, name, rows);
		return site;
	}

	/** Adds the members' site and opens it on its first page. */
	static OpdsSiteActivity openMembersSite(BookStoreActivity store) {
		addSite(store, "Members", MEMBERS_URL);
		return openSite(store, "Members", "Sign in, Register");
	}

	/** The page on top. */
	static View topPage(OpdsSiteActivity site) {
		ViewGroup content = (ViewGroup) site.findViewById(R.id.subscriptionContentConter);
		// Pages stack in this container with the newest last, so the search runs from the end.
		// Children without a list are skipped.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (content.getChildAt(i).findViewById(R.id.lvContent) != null) {
				return content.getChildAt(i);
			}
		}
		throw new AssertionError("no page");
	}

	static ListView top(OpdsSiteActivity site) {
		return (ListView) topPage(site).findViewById(R.id.lvContent);
	}

	static String topTitle(OpdsSiteActivity site) {
		return ((TextView) topPage(site).findViewById(R.id.tvTitle)).getText().toString();
	}

	/** The titles of the top page's rows, as shown. */
	static String rows(OpdsSiteActivity site) {
		ListView list = top(site);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvRssCataItemName);
			// Hidden rows are left out of the titles.
			if (title != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
				titles.append(titles.length() == 0 ? "" : ", ").append(title.getText());
			}
		}
		return titles.toString();
	}

	/** Taps the top page's row with this title; a new page slides in and loads. */
	static void tapRow(OpdsSiteActivity site, String title) {
		ListView list = top(site);
		AppRunner.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvRssCataItemName);
			if (name != null && title.contentEquals(name.getText())) {
				// Position is the first visible position plus the child index.
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				animate();
				return;
			}
		}
		throw new AssertionError("no row " + title + " in " + rows(site));
	}

	/** Lets the page animations run to their end. */
	static void animate() {
		// One second of idle time is enough for the page slides to finish.
		AppRunner.idleFor(Duration.ofSeconds(1));
	}

	/** Waits for the page on top to have this title and to show these rows. */
	static void waitForPage(OpdsSiteActivity site, String title, String rows) {
		AppRunner.waitFor("the page " + title + " with " + rows,
				() -> topTitle(site).equals(title) && rows(site).equals(rows));
		assertEquals(rows, rows(site));
	}

	/** Adds the members' site, opens it and signs in with a good account on its "Sign in" entry. */
	static OpdsSiteActivity signIn(BookStoreActivity store) {
		OpdsSiteActivity site = openMembersSite(store);
		tapRow(site, "Sign in");
		fillDialog("reader", "secret");
		animate();
		// Signing in reloads the "Sign in" page, which keeps its title and shows the signed-in
		// rows.
		waitForPage(site, "Sign in", "Sign out, Rare books");
		return site;
	}
}
