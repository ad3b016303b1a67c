/*
 * Checks the book store's list of OPDS sites against what LibraryDao stores, where records are
 * looked up by the digest of their address. The first test adds a site by its address, renames it,
 * moves it to a new address and deletes it in edit mode. After these changes it compares the shown
 * rows with the stored records. The second test sends the add form with an address lacking a
 * scheme, an address without a feed, an empty name, and an address that is already listed. It
 * checks that each is refused and that the list keeps its two default sites.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.util.HashUtil;
import com.gartetor.AppRunner;
import com.gartetor.bookstore.dao.LibraryDao;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.ui.BookStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The list of OPDS sites in the book store: the defaults, a site added by its URL, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpdsLibraryTest {

	@Test
	public void siteIsAddedByUrlRenamedAndDeleted() throws Exception {
		BookStoreActivity store = OpdsSteps.openStore();
		// The two default sites are looked up first, so the list starts out holding them.
		OpdsSteps.siteRow(store, OpdsSteps.OPEN_SITE);
		OpdsSteps.siteRow(store, "Library Categories");

		OpdsSteps.addSite(store, "Members", OpdsSteps.MEMBERS_URL);
		AppRunner.screenshot(store, "OpdsLibrary-added");
		LibraryDao dao = new LibraryDao(store);
		// Records are keyed by the digest of the address, so this lookup finds the site only if it
		// was stored under exactly that address.
		OpdsLibraryInfo added = dao.getLibrary(HashUtil.digest(OpdsSteps.MEMBERS_URL));
		assertEquals("Members", added.getName());
		assertEquals(OpdsSteps.MEMBERS_URL, added.getCatalog());

		// In edit mode a tap on the site opens its dialog; a new name keeps the URL.
		AppRunner.click(store, R.id.btnEdite);
		OpdsSteps.tapSite(store, "Members");
		// Taken as the latest dialog right after the tap that opened it, before any other dialog
		// can appear.
		Dialog edit = ShadowDialog.getLatestDialog();
		AppRunner.screenshot(edit, "OpdsLibrary-edit");
		OpdsSteps.fillDialog("Members' shelf", OpdsSteps.MEMBERS_URL);
		// After a name-only change the dialog must already be closed.
		assertFalse(edit.isShowing());
		OpdsSteps.siteRow(store, "Members' shelf");
		OpdsLibraryInfo renamed = dao.getLibrary(HashUtil.digest(OpdsSteps.MEMBERS_URL));
		assertEquals("Members' shelf", renamed.getName());
		// The key is still the old address's digest and the URL is unchanged, so a rename updates
		// the same record.
		assertEquals(OpdsSteps.MEMBERS_URL, renamed.getUrl());

		// A new address is checked for a feed and replaces the old one.
		String movedUrl = OpdsSteps.MEMBERS_URL + "?shelf=1";
		OpdsSteps.tapSite(store, "Members' shelf");
		OpdsSteps.fillDialog("Members' shelf", movedUrl);
		// The new record appears only after the address has been checked in the background, so the
		// test polls for it. Then the record under the old digest must be gone, and the list must
		// match storage row for row.
		AppRunner.waitFor("the new address", () -> dao.getLibrary(HashUtil.digest(movedUrl)) != null);
		assertNull(dao.getLibrary(HashUtil.digest(OpdsSteps.MEMBERS_URL)));
		assertEquals(storedSites(dao), shownSites(store));

		// Only the added site can be deleted.
		assertEquals(View.GONE, OpdsSteps.siteRow(store, OpdsSteps.OPEN_SITE).findViewById(R.id.ibtnLibDelete).getVisibility());
		// The delete button of a default site is hidden and the added site's is shown. Deleting
		// the added site must leave only the two defaults, both in storage and on screen.
		View delete = OpdsSteps.siteRow(store, "Members' shelf").findViewById(R.id.ibtnLibDelete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		AppRunner.screenshot(store, "OpdsLibrary-editing");
		delete.performClick();
		AppRunner.idle();
		assertNull(dao.getLibrary(HashUtil.digest(movedUrl)));
		// 2 is the number of default sites, so a delete that also removed a default record fails
		// here.
		assertEquals(2, dao.getAll().size());
		assertEquals(storedSites(dao), shownSites(store));
		AppRunner.screenshot(store, "OpdsLibrary-deleted");
		dao.close();
	}

	@Test
	public void badUrlEmptyNameAndDuplicateAreRefused() throws Exception {
		BookStoreActivity store = OpdsSteps.openStore();
		// The first send uses an address without a scheme and is refused with the
		// opds_url_not_exist toast.
		AppRunner.click(store, R.id.btnAdd);
		Dialog form = OpdsSteps.fillDialog("Somewhere", "members.opds.example");
		assertEquals(store.getString(R.string.opds_url_not_exist), ShadowToast.getTextOfLatestToast());

		// An address that gives no feed: the toast, then the form again with what was typed.
		form.show();
		// The form is reopened by hand before the address without a feed is tried. After the
		// failure toast the form must come back by itself, which the wait checks.
		OpdsSteps.fillDialog("Nothing", "http://opds.library.example/nothing");
		AppRunner.waitFor("the form again", form::isShowing);
		assertEquals(store.getString(R.string.add_opds_site_faild), ShadowToast.getTextOfLatestToast());

		// An empty name with a valid address: OK is pressed once more on the latest dialog, and
		// the form must still be showing.
		OpdsSteps.fillDialog("", "http://opds.library.example/catalog");
		AppRunner.screenshot(store, "OpdsLibrary-name-empty");
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		AppRunner.idle();
		assertTrue(form.isShowing());

		// A default site's catalogue address is sent again. The refusal toast comes after
		// background work, so the test waits for its text; the list must still hold only the two
		// defaults.
		OpdsSteps.fillDialog("Again", "http://opds.library.example/catalog");
		AppRunner.waitFor("the duplicate toast",
				() -> store.getString(R.string.opds_has_already_exist).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, OpdsSteps.sites(store).getCount());
	}

	/** The names on the rows of the site list, as shown. */
	private static List<String> shownSites(BookStoreActivity store) {
		// Rows are read from the list's children after idling, so only rows that have been laid
		// out are counted.
		ListView list = OpdsSteps.sites(store);
		AppRunner.idle();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvLibTitle)).getText().toString());
		}
		return names;
	}

	private static List<String> storedSites(LibraryDao dao) {
		List<String> names = new ArrayList<String>();
		// Kept in the order getAll returns them, because the comparison with the shown rows needs
		// the same order.
		for (OpdsLibraryInfo library : dao.getAll()) {
			names.add(library.getName());
		}
		return names;
	}
}
