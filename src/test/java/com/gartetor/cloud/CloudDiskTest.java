/*
 * Drives the cloud disk screens under Robolectric. Before each test the app is started, the
 * CloudEndpoints state is reset and a reader signs in; each test then opens CloudDiskActivity from
 * the main screen and works through its lists, dialogs and popups. The private helpers at the end
 * handle list positions. rows and item skip header rows, so test indexes count data rows only. row
 * turns a data index into a shown child view, and clickRow clicks by adapter position. Because
 * data arrive after the screen opens, most steps wait with AppRunner.waitFor on a row count or a
 * view's visibility. A search's result is handed back to the calling screen by hand before the
 * result screen is taken.
 */
package com.gartetor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.gartetor.AppRunner;
import com.gartetor.R;
import com.gartetor.cloud.dao.CloudDiskManager;
import com.gartetor.cloud.search.CloudSearchActivity;
import com.gartetor.cloud.search.CloudSearchResultActivity;
import com.gartetor.ui.MainActivity;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubserver.CloudEndpoints;

/**
 * The cloud disk from the main screen's entry, signed in as reader 20130001 (Li Ming, whose disk
 * is 100231_52001), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudDiskTest {

	/**
	 * The key of the signed-in reader's own disk. The publish test uses it both in
	 * CloudEndpoints.disks and in CloudDiskManager's copy of the disk.
	 */
	private static final String MY_DISK = "100231_52001";

	/**
	 * The screen every open helper starts from. It is set anew before each test.
	 */
	private MainActivity main;

	@Before
	public void signIn() throws IOException {
		main = AppRunner.startApp();
		// Resetting before signing in keeps deletes and publishes made by an earlier test from
		// changing the counts these tests expect, such as 3 files on my disk.
		CloudEndpoints.reset();
		AppRunner.signIn(main, "20130001", "reader123");
	}

	@Test
	public void hotDisksListOverTwoPages() {
		CloudDiskActivity cloud = openCloudDisk();
		PullToRefreshAndLoadListView list = list(cloud);
		// Twenty rows make a full first page; with the second page the total is 23, so a page here
		// holds 20.
		AppRunner.waitFor("the first page of hot disks", () -> rows(list) == 20);
		assertEquals("Classics of Chinese literature", item(list, 0).getName());

		// Scrolled to the end, the list asks for page 2, which holds the last 3 of 23.
		scrollToEnd(list);
		AppRunner.waitFor("the second page of hot disks", () -> rows(list) == 23);
		assertEquals("Local newspapers", item(list, 22).getName());
		AppRunner.screenshot(cloud, "cloud-hot");
	}

	@Test
	public void aDiskAndItsFolderOpen() {
		CloudFileActivity disk = openClassicsDisk(openCloudDisk());
		ListView list = list(disk);
		// The disk's first entry is a folder, so clicking it opens another CloudFileActivity
		// titled with the folder's name.
		assertEquals("Classics of Chinese literature", ((TextView) disk.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Poetry", item(list, 0).getName());
		assertTrue(item(list, 0).isDir());

		// clickRow passes a null view and shifts the index past header rows.
		clickRow(list, 0);
		CloudFileActivity folder = AppRunner.next(disk, CloudFileActivity.class);
		ListView files = list(folder);
		AppRunner.waitFor("the folder's files", () -> rows(files) == 1);
		assertEquals("Poetry", ((TextView) folder.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("Tang poems", item(files, 0).getName());
	}

	@Test
	public void aFileGoesToTheShelf() {
		CloudDiskActivity cloud = openCloudDisk();
		CloudFileActivity disk = openClassicsDisk(cloud);
		ListView list = list(disk);
		// The add control is the ivState view on the file's shown row; row idles first, so the
		// list is laid out before its children are read.
		View add = row(list, "Reading guide for new students").findViewById(R.id.ivState);
		add.performClick();
		AppRunner.idle();

		// The confirmation is read from the dialog shown last.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(disk.getString(R.string.already_add_to_bookshelf),
				((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
		AppRunner.screenshot(disk, "cloud-added-to-shelf");
		// Once the download has started the row takes no second add.
		assertFalse(add.hasOnClickListeners());

		// The shelf lists the book; the file shows as added when the disk is opened again.
		dialog.findViewById(R.id.btnOk).performClick();
		// OK on that dialog leads to the shelf.
		BookShelf shelf = AppRunner.next(disk, BookShelf.class);
		ListView books = (ListView) shelf.findViewById(R.id.shelfList);
		// Waits for exactly one shelf row whose state text reads as downloaded, so the title check
		// runs after the download has finished.
		AppRunner.waitFor("the book's file on the shelf", () -> books.getChildCount() == 1
				&& shelf.getString(R.string.shelf_state_downloaded).equals(
						((TextView) books.getChildAt(0).findViewById(R.id.shelfBookState)).getText().toString()));
		assertEquals("Reading guide for new students",
				((TextView) books.getChildAt(0).findViewById(R.id.shelfBookTitle)).getText().toString());
		// Opening the disk again loads it fresh. Only the added file loses its click listener;
		// another file of the same disk keeps its listener.
		CloudFileActivity again = openClassicsDisk(cloud);
		assertFalse(row(list(again), "Reading guide for new students").findViewById(R.id.ivState).hasOnClickListeners());
		assertTrue(row(list(again), "Dream of the Red Chamber notes").findViewById(R.id.ivState).hasOnClickListeners());
	}

	@Test
	public void myDiskListsAndDeletesAFile() {
		CloudMyFragment mine = openMyDisk(openCloudDisk());
		ListView list = (ListView) mine.getView().findViewById(R.id.lvContent);
		assertEquals(3, rows(list));

		// After deleting, the file must also be gone from CloudEndpoints, not only from the list.
		row(list, "Reading notes").findViewById(R.id.tvDelete).performClick();
		AppRunner.waitFor("the file to leave my disk", () -> rows(list) == 2);
		assertNull(CloudEndpoints.file("f202"));

		// A folder that still holds a file is refused, with the server's message.
		row(list, "Papers").findViewById(R.id.tvDelete).performClick();
		AppRunner.waitFor("the refusal", () -> "The folder is not empty.".equals(ShadowToast.getTextOfLatestToast()));
		// The refusal shows only as a toast; the row count stays at 2.
		assertEquals(2, rows(list));
		AppRunner.screenshot(mine.getActivity(), "cloud-my");
	}

	@Test
	public void aFolderOfMyDiskOpensOnMyDisk() {
		CloudMyFragment mine = openMyDisk(openCloudDisk());
		ListView list = (ListView) mine.getView().findViewById(R.id.lvContent);
		// The folder is found by name, so the test does not depend on the order of my disk's rows.
		clickRow(list, indexOf(list, "Papers"));
		CloudFileActivity folder = AppRunner.next(mine.getActivity(), CloudFileActivity.class);
		ListView files = list(folder);
		AppRunner.waitFor("the folder's files", () -> rows(files) == 1);
		assertEquals("Thesis draft", item(files, 0).getName());
	}

	@Test
	public void myDiskIsPublishedAndUnpublished() {
		CloudDiskActivity cloud = openCloudDisk();
		CloudMyFragment mine = openMyDisk(cloud);
		// On my disk, btnDone opens the menu popup holding the public switch.
		mine.getView().findViewById(R.id.btnDone).performClick();
		AppRunner.idle();
		assertTrue(mine.menuPopup.isShowing());

		// Switching on asks for the name, filled in from the user's name.
		mine.menuPopup.publicSwitch.performClick();
		AppRunner.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.etInputName);
		assertEquals("Li Ming's disk", name.getText().toString());
		name.setText("Li Ming's books");
		dialog.findViewById(R.id.btnOk).performClick();
		// After the dialog's OK, the result is checked in four places: the fragment's file, the
		// endpoint record, CloudDiskManager's copy and the shown title.
		AppRunner.waitFor("the disk to be public", () -> mine.myFile.isPublic());
		assertTrue(CloudEndpoints.disks.get(MY_DISK).get("open").getAsBoolean());
		assertEquals("Li Ming's books", CloudEndpoints.disks.get(MY_DISK).get("name").getAsString());
		assertTrue(CloudDiskManager.getInstance(cloud).getCloudFile(MY_DISK).isOpen());
		assertEquals("Li Ming's books", ((TextView) mine.getView().findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(mine.menuPopup.publicSwitch.isChecked());

		// Switching off shows no name dialog, so the test waits on the state straight away.
		mine.menuPopup.publicSwitch.performClick();
		AppRunner.waitFor("the disk to be private", () -> !mine.myFile.isPublic());
		assertFalse(CloudEndpoints.disks.get(MY_DISK).get("open").getAsBoolean());
		assertFalse(CloudDiskManager.getInstance(cloud).getCloudFile(MY_DISK).isOpen());
		assertFalse(mine.menuPopup.publicSwitch.isChecked());
	}

	@Test
	public void searchFindsAFileAndADiskAndNothingForAnUnknownWord() {
		CloudDiskActivity cloud = openCloudDisk();
		// The hot list is loaded before the first search starts from this screen.
		AppRunner.waitFor("the hot disks", () -> rows(list(cloud)) == 20);

		// Files: only those of public disks (Li Ming's own "Library guide" is not public).
		CloudSearchResultActivity results = search(cloud, "guide", false);
		ListView found = list(results);
		AppRunner.waitFor("the files found", () -> rows(found) == 1);
		assertEquals("Reading guide for new students", item(found, 0).getName());
		// tvSize joins the file's size with the name of the disk it comes from, so the whole text
		// is compared.
		assertEquals("108B    来自: Classics of Chinese literature",
				((TextView) row(found, "Reading guide for new students").findViewById(R.id.tvSize)).getText().toString());
		AppRunner.screenshot(results, "cloud-search-files");

		// Disks, the keyword said by voice; the disk found opens.
		CloudSearchResultActivity disks = search(results, null, true);
		ListView diskList = list(disks);
		AppRunner.waitFor("the disks found", () -> rows(diskList) == 1);
		clickRow(diskList, 0);
		CloudFileActivity disk = AppRunner.next(disks, CloudFileActivity.class);
		AppRunner.waitFor("the disk's files", () -> rows(list(disk)) == 3);

		CloudSearchResultActivity none = search(disks, "zzz", true);
		// With no rows to wait on, the hidden pbWait marks the end of the empty search.
		AppRunner.waitFor("the empty search to end", () -> none.findViewById(R.id.pbWait).getVisibility() == View.GONE);
		assertEquals(0, rows(list(none)));
		assertEquals(none.getString(R.string.no_search_result_try_other_keyword), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchHistoryKeepsKeywordsAndOneIsDeleted() {
		CloudDiskActivity cloud = openCloudDisk();
		CloudSearchActivity search = openSearch(cloud);
		((EditText) search.findViewById(R.id.etSearch)).setText("guide");
		AppRunner.click(search, R.id.btnSearch);
		// A new search screen is opened for each keyword; each search adds one history entry.
		search = openSearch(cloud);
		((EditText) search.findViewById(R.id.etSearch)).setText("poems");
		AppRunner.click(search, R.id.btnSearch);

		search = openSearch(cloud);
		ListView history = (ListView) search.findViewById(R.id.lvSearchHistory);
		// The most recent keyword comes first.
		assertEquals(2, history.getAdapter().getCount());
		assertEquals("poems", ((com.gartetor.cloud.data.SearchHistoryRecord) history.getItemAtPosition(0)).getKeyword());
		AppRunner.idle();
		history.getChildAt(0).findViewById(R.id.img_delete).performClick();
		// The count drops right after the click, with no idling in between.
		assertEquals(1, history.getAdapter().getCount());

		// A fresh search screen reads the history again, which shows that the delete was kept.
		ListView kept = (ListView) openSearch(cloud).findViewById(R.id.lvSearchHistory);
		assertEquals(1, kept.getAdapter().getCount());
		assertEquals("guide", ((com.gartetor.cloud.data.SearchHistoryRecord) kept.getItemAtPosition(0)).getKeyword());
	}

	private static CloudSearchActivity openSearch(Activity from) {
		// On the cloud screens, btnDone is the search button.
		from.findViewById(R.id.btnDone).performClick();
		return AppRunner.next(from, CloudSearchActivity.class);
	}

	/**
	 * Searches from the screen's search button: types the keyword (or, for null, says "classics"),
	 * picks files or disks, and returns the result screen that the answer opens.
	 */
	private static CloudSearchResultActivity search(Activity from, String keyword, boolean disks) {
		from.findViewById(R.id.btnDone).performClick();
		// The intent is peeked, not taken, so AppRunner.next can still open the search screen from
		// it. The request is kept so the search's result can be paired with it at the end.
		Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
		CloudSearchActivity search = AppRunner.next(from, CloudSearchActivity.class);
		AppRunner.click(search, R.id.tvSearchType);
		// The type menu is the application's latest PopupWindow.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		types.getContentView().findViewById(disks ? R.id.btnTypeDisk : R.id.btnTypeFile).performClick();
		AppRunner.idle();
		// The type label confirms which choice took effect.
		assertEquals(search.getString(disks ? R.string.cloud_disk : R.string.cloud_file),
				((TextView) search.findViewById(R.id.tvSearchType)).getText().toString());
		if (keyword == null) {
			AppRunner.click(search, R.id.ivSpeak);
			Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
			assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
			// Answers the speech request as a recognizer would, with the word in the "result"
			// extra.
			shadowOf(search).receiveResult(speech, Activity.RESULT_OK, new Intent().putExtra("result", "classics"));
		} else {
			((EditText) search.findViewById(R.id.etSearch)).setText(keyword);
		}
		AppRunner.click(search, R.id.btnSearch);
		// btnSearch finishes the search screen with a result instead of opening the results
		// itself. Passing that result back to the calling screen is what starts
		// CloudSearchResultActivity.
		assertTrue(search.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		return AppRunner.next(from, CloudSearchResultActivity.class);
	}

	/**
	 * Not static, because it starts from the test's main screen.
	 */
	private CloudDiskActivity openCloudDisk() {
		AppRunner.click(main, R.id.btnMainCloud);
		return AppRunner.next(main, CloudDiskActivity.class);
	}

	/**
	 * The first hot disk is the classics disk, which holds 3 entries.
	 */
	private static CloudFileActivity openClassicsDisk(CloudDiskActivity cloud) {
		PullToRefreshAndLoadListView hot = list(cloud);
		AppRunner.waitFor("the hot disks", () -> rows(hot) == 20);
		clickRow(hot, 0);
		CloudFileActivity disk = AppRunner.next(cloud, CloudFileActivity.class);
		AppRunner.waitFor("the disk's files", () -> rows(list(disk)) == 3);
		return disk;
	}

	private static CloudMyFragment openMyDisk(CloudDiskActivity cloud) {
		// "myCloud" is both the tab's tag and the fragment's tag.
		cloud.tabHost.setCurrentTabByTag("myCloud");
		AppRunner.idle();
		CloudMyFragment mine = (CloudMyFragment) cloud.getSupportFragmentManager().findFragmentByTag("myCloud");
		AppRunner.waitFor("my files", () -> rows((ListView) mine.getView().findViewById(R.id.lvContent)) == 3);
		return mine;
	}

	private static PullToRefreshAndLoadListView list(Activity activity) {
		// The same id, lvContent, names the list on every cloud screen.
		return (PullToRefreshAndLoadListView) activity.findViewById(R.id.lvContent);
	}

	/** The list's rows of data, without its header and footer rows. */
	private static int rows(ListView list) {
		// A null adapter counts as 0, so waits can poll before the list is filled. With headers or
		// footers the adapter counts them too: 20 data rows plus one header and one footer give 22
		// − 1 − 1 = 20.
		return list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static CloudFile item(ListView list, int index) {
		// Positions include header rows: with one header, index 0 reads position 1.
		return (CloudFile) list.getItemAtPosition(list.getHeaderViewsCount() + index);
	}

	private static int indexOf(ListView list, String name) {
		for (int i = 0; i < rows(list); i++) {
			if (item(list, i).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** The shown row of the named file. */
	private static View row(ListView list, String name) {
		AppRunner.idle();
		// The child index is headers + data index − first visible position. For example, 1 + 2 − 0
		// = child 3. A row scrolled out of view has no child.
		return list.getChildAt(list.getHeaderViewsCount() + indexOf(list, name) - list.getFirstVisiblePosition());
	}

	private static void clickRow(ListView list, int index) {
		list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
		AppRunner.idle();
	}

	/** What the list hears when the user scrolls to its end and lets go. */
	private static void scrollToEnd(PullToRefreshAndLoadListView list) {
		int total = list.getAdapter().getCount();
		// A first visible item of 0 with all items visible puts the last item on screen. For 22
		// items the call is onScroll(list, 0, 22, 22); the idle state that follows starts the next
		// page's load.
		list.onScroll(list, 0, total, total);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
