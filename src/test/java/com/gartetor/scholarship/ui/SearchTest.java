/*
 * Exercises the scholarship search screens under Robolectric against ScholarshipEndpoints: the
 * resource channels with their recommended books, each channel's search history, the search
 * launcher, and the book, chapter, thesis and category results. The helpers chain the screens.
 * openChannels starts at the main screen and waits for four recommended books. search opens or
 * reuses the SearchChannelActivity box, types the keyword and takes the results activity of the
 * expected class. loaded waits until a results screen shows its hit count with its spinner hidden.
 * Tests read the activities' package-visible fields directly and poll with AppRunner.waitFor
 * wherever the app loads in the background. ScholarshipEndpoints' static fields (searchLogs,
 * verifyCode, deliveries) carry what the server saw and sent back to the test.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.pathserver.PathRequestActivity;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.dao.SearchHistoryDao;
import com.gartetor.scholarship.document.RecordIdentity;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ScholarshipEndpoints;

/**
 * The scholarship search from the main screen: the resource channels, the search box with its
 * history, the search launcher, and the searches of books, chapters and theses and of the books in a
 * category, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	@Test
	public void channelsShowTheRecommendedBooksAndASwipeChangesTheTab() throws Exception {
		ResourceChannelActivity channels = openChannels();
		assertEquals(4, channels.resultList.getAdapter().getCount());
		assertEquals("中国历史概要", text(channels.resultList.getAdapter().getView(0, null, channels.resultList), R.id.tvTitle));
		// Covers arrive after the rows, so a fresh row view is built on each poll until its image
		// is set.
		AppRunner.waitFor("the cover", () -> hasCover(channels.resultList.getAdapter().getView(0, null, channels.resultList)));
		AppRunner.screenshot(channels, "ResourceChannelActivity-covers");

		// A recommended book opens its detail.
		channels.resultList.performItemClick(null, 0, 0);
		Intent detail = shadowOf(channels).getNextStartedActivity();
		assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A click on a recommended book passes the book's number to the detail as the dxNumberUrl
		// extra.
		assertEquals("000010001", detail.getStringExtra("dxNumberUrl"));

		// A left swipe moves the tab from books to journals, and the search hint follows the
		// channel.
		swipeLeft(channels);
		assertEquals(ResourceChannelActivity.journalChannel, channels.currentChannel);
		assertEquals(channels.getString(R.string.please_input_journal_keyword), channels.searchEdit.getHint().toString());
	}

	@Test
	public void theSearchBoxKeepsEachChannelsHistoryAndDeletesOneEntry() throws Exception {
		ResourceChannelActivity channels = openChannels();
		// Only the book channel is cleared, so the count below is exactly the two searches made
		// here.
		SearchHistoryDao.getInstance(channels).clear(ResourceChannelActivity.bookChannel);
		SearchBookActivity books = search(channels, "历史", SearchBookActivity.class);
		assertEquals("历史", books.getIntent().getStringExtra("searchKeyWord"));
		search(channels, "园林", SearchBookActivity.class);

		AppRunner.click(channels, R.id.etSearch);
		SearchChannelActivity box = AppRunner.next(channels, SearchChannelActivity.class);
		ListView history = (ListView) box.findViewById(R.id.lvSearchHistory);
		assertEquals(2, history.getAdapter().getCount());
		// The newest entry comes first: 园林 was searched second and is row 0.
		assertEquals("园林", text(history.getAdapter().getView(0, null, history), R.id.text));
		// Recreated, as when the screen turns, the box still shows the book channel's history.
		ActivityController<SearchChannelActivity> turned = Robolectric
				.buildActivity(SearchChannelActivity.class, box.getIntent()).setup().recreate();
		// The box is rebuilt from its own intent and then recreated, and it must still list the
		// same two entries.
		assertEquals(2, ((ListView) turned.get().findViewById(R.id.lvSearchHistory)).getAdapter().getCount());

		history.getAdapter().getView(0, null, history).findViewById(R.id.img_delete).performClick();
		// Deleting row 0 (园林) leaves 历史 alone in the book channel, and the chapter channel must
		// not hold 历史, since each channel keeps its own history.
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("历史", SearchHistoryDao.getInstance(box).getHistory(ResourceChannelActivity.bookChannel).get(0).getKey());
		for (RecordIdentity other : SearchHistoryDao.getInstance(box).getHistory(ResourceChannelActivity.chapterChannel)) {
			assertFalse("历史".equals(other.getKey()));
		}

		// A tap on an entry searches it again; clearing empties the channel's history.
		history.performItemClick(null, 0, 0);
		// After the deletion, row 0 is 历史, and tapping it starts a new book search for it.
		assertEquals("历史", AppRunner.next(box, SearchBookActivity.class).getIntent().getStringExtra("searchKeyWord"));
		AppRunner.click(box, R.id.btnClearHistory);
		assertTrue(SearchHistoryDao.getInstance(box).getHistory(ResourceChannelActivity.bookChannel).isEmpty());
	}

	@Test
	public void theLauncherStartsTheChosenChannelsSearch() throws Exception {
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, R.id.btnMainSearch);
		SearchResourceActivity launcher = AppRunner.next(main, SearchResourceActivity.class);
		// llBook picks the book channel, so the launcher opens SearchBookActivity; the launcher
		// finishes once it has started the results.
		AppRunner.click(launcher, R.id.llBook);
		((EditText) launcher.findViewById(R.id.etSearch)).setText("历史");
		AppRunner.click(launcher, R.id.ivSearch);
		assertTrue(launcher.isFinishing());

		SearchBookActivity books = AppRunner.next(launcher, SearchBookActivity.class);
		loaded(books);
		assertEquals(4, books.totalCount);

		// The results' own search box stays on books.
		AppRunner.click(books, R.id.rlSearch);
		SearchBookActivity again = search(AppRunner.next(books, SearchChannelActivity.class), "园林", SearchBookActivity.class);
		loaded(again);
		// The same results class searched again gives 1 hit for 园林 against 4 for 历史.
		assertEquals(1, again.totalCount);
	}

	@Test
	public void bookSearchPagesFiltersAndShowsNoHits() throws Exception {
		SearchBookActivity books = search(openChannels(), "历史", SearchBookActivity.class);
		loaded(books);
		assertEquals(4, books.totalCount);
		assertEquals("4 results", books.hitCountText.getText().toString());
		// The server records each search it answers in searchLogs, and the test looks for this
		// exact entry.
		assertTrue(ScholarshipEndpoints.searchLogs.contains("1|历史|4"));
		AppRunner.waitFor("the cover", () -> hasCover(books.adapter.getView(0, null, books.listView)));
		AppRunner.screenshot(books, "SearchBookActivity-covers");

		// Reaching the end of the first page (3 books) loads the next.
		books.onScroll(books.listView, 0, 6, 6);
		// onScroll was given first 0 and 6 visible of 6 items, so the last row counts as on
		// screen; resultList then grows from the first page's 3 books to all 4 hits.
		AppRunner.waitFor("the second page", () -> books.resultList.size() == 4);

		// Only the titles.
		AppRunner.click(books, R.id.rlFilter);
		// The filter bar opens first; the field spinner then shows its choices in a popup, and row
		// 1 of that popup is the titles field, which cuts the hits from 4 to 3.
		books.allFieldSpinner.performClick();
		PopupWindow fields = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) fields.getContentView()).performItemClick(null, 1, 0);
		AppRunner.waitFor("the titles", () -> books.waitView.getVisibility() == View.GONE && books.totalCount == 3);
		AppRunner.screenshot(books, "SearchBookActivity-titles");

		AppRunner.click(books, R.id.rlSearch);
		SearchBookActivity none = search(AppRunner.next(books, SearchChannelActivity.class), "量子", SearchBookActivity.class);
		loaded(none);
		// A keyword with no hits leaves the list empty and is reported by a toast rather than by
		// an empty screen alone.
		assertEquals(0, none.resultList.size());
		assertEquals(none.getString(R.string.no_search_result_try_other_keyword), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chapterResultsOpenThroughThePathServer() throws Exception {
		ResourceChannelActivity channels = openChannels();
		// llChapter switches the channel before the search, so the box opens chapter results.
		AppRunner.click(channels, R.id.llChapter);
		SearchChapterActivity chapters = search(channels, "算法", SearchChapterActivity.class);
		loaded(chapters);
		assertEquals(3, chapters.totalCount);

		chapters.listView.performItemClick(null, 2, 0);
		PathRequestActivity path = AppRunner.next(chapters, PathRequestActivity.class);
		// The third chapter result is opened in the reader through the path server, with its
		// book's ssid and a starting page of 120.
		assertTrue(path.getIntent().getStringExtra("bookProtocal").contains("ssid=10010008"));
		assertEquals(120, path.getIntent().getIntExtra("page_no", 0));
		assertEquals("数据结构教程", openedBook(path));
	}

	@Test
	public void thesisResultsOpenTheReaderOrAreDeliveredByEmail() throws Exception {
		Bundle reader = new Bundle();
		reader.putString("account", "20130001");
		reader.putString("email", "liming@mail.example");
		// The thesis delivery needs a signed-in reader with an email, so the account is set before
		// the screens open.
		AccountManager.getInstance().setUser(reader);
		ResourceChannelActivity channels = openChannels();
		AppRunner.click(channels, R.id.llThesis);
		SearchThesisActivity theses = search(channels, "历史", SearchThesisActivity.class);
		loaded(theses);

		theses.listView.performItemClick(null, 2, 0);
		PathRequestActivity path = AppRunner.next(theses, PathRequestActivity.class);
		assertEquals("book://ssreader/e?ssid=20010001", path.getIntent().getStringExtra("bookProtocal"));
		assertEquals("明清江南市镇的历史研究", openedBook(path));

		// Not available anywhere.
		theses.listView.performItemClick(null, 5, 0);
		// Row 5 is a thesis with no copy anywhere, which ends in a toast instead of the path
		// server or the delivery dialog.
		AppRunner.idle();
		assertEquals("抱歉，没有找到相关资源", ShadowToast.getTextOfLatestToast());

		// Without the picture's code nothing is sent, though the email is bound.
		theses.listView.performItemClick(null, 3, 0);
		// The server sets verifyCode when it serves the picture, so a non-null value means the
		// dialog has its picture.
		AppRunner.waitFor("the picture code", () -> ScholarshipEndpoints.verifyCode != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		AppRunner.idle();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// Resetting verifyCode makes the next wait hold until a new picture has been served, not
		// the old one.
		ScholarshipEndpoints.verifyCode = null;
		theses.listView.performItemClick(null, 3, 0);
		Dialog delivery = ShadowDialog.getLatestDialog();
		AppRunner.waitFor("the picture code", () -> ScholarshipEndpoints.verifyCode != null);
		((EditText) delivery.findViewById(R.id.etVerifyCode)).setText(ScholarshipEndpoints.verifyCode);
		delivery.findViewById(R.id.btnOk).performClick();
		// Both conditions are needed: the server records the delivery, and the app then opens a
		// result dialog that is not the delivery dialog itself.
		AppRunner.waitFor("the delivery", () -> ScholarshipEndpoints.deliveries.contains("T002")
				&& ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder && ShadowDialog.getLatestDialog() != delivery);
		// vContent's first child holds the message; text with id 0 reads it.
		assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.vContent), 0).contains("宋代书院历史考察"));

		// A wrong picture code is refused.
		theses.listView.performItemClick(null, 4, 0);
		Dialog again = ShadowDialog.getLatestDialog();
		AppRunner.waitFor("the next picture code", () -> ScholarshipEndpoints.verifyCode != null);
		((EditText) again.findViewById(R.id.etVerifyCode)).setText("x" + ScholarshipEndpoints.verifyCode);
		// An x in front of the right code makes a wrong one.
		again.findViewById(R.id.btnOk).performClick();
		AppRunner.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder
				&& ShadowDialog.getLatestDialog() != again);
		assertEquals("The code does not match the picture.", text(ShadowDialog.getLatestDialog().findViewById(R.id.vContent), 0));
		// After the refusal, row 4's thesis (T003) must not have been delivered.
		assertFalse(ScholarshipEndpoints.deliveries.contains("T003"));

		// Asked again, the new picture's code delivers it.
		ScholarshipEndpoints.verifyCode = null;
		theses.listView.performItemClick(null, 4, 0);
		Dialog retry = ShadowDialog.getLatestDialog();
		AppRunner.waitFor("the new picture code", () -> ScholarshipEndpoints.verifyCode != null);
		((EditText) retry.findViewById(R.id.etVerifyCode)).setText(ScholarshipEndpoints.verifyCode);
		retry.findViewById(R.id.btnOk).performClick();
		AppRunner.waitFor("the delivery", () -> ScholarshipEndpoints.deliveries.contains("T003"));
	}

	@Test
	public void categoriesListTheirBooksPageByPage() throws Exception {
		ResourceChannelActivity channels = openChannels();
		AppRunner.click(channels, R.id.llNavigation);
		CategoryActivity categories = AppRunner.next(channels, CategoryActivity.class);
		// The categories load in the background, so the test waits for all 3 before clicking the
		// first.
		AppRunner.waitFor("the categories", () -> categories.categories.size() == 3);

		categories.listView.performItemClick(null, 0, 0);
		SearchCategoryActivity books = AppRunner.next(categories, SearchCategoryActivity.class);
		// The first category's code, K, is passed to the book list as the cId extra.
		assertEquals("K", books.getIntent().getStringExtra("cId"));
		loaded(books);
		assertEquals(6, books.totalCount);
		books.onScroll(books.listView, 0, 6, 6);
		// The same scroll to the end of the list loads the second page until all 6 books of the
		// category are listed.
		AppRunner.waitFor("the second page", () -> books.resultList.size() == 6);
	}

	static ResourceChannelActivity openChannels() throws Exception {
		return openChannels(AppRunner.startApp());
	}

	/** The resource channels from the main screen's entry, with their recommended books. */
	static ResourceChannelActivity openChannels(MainActivity main) {
		// Waits for all four recommended books, so callers can rely on a filled channel list.
		AppRunner.click(main, R.id.btnMainResources);
		ResourceChannelActivity channels = AppRunner.next(main, ResourceChannelActivity.class);
		AppRunner.waitFor("the recommended books", () -> channels.hotBookList.size() == 4);
		return channels;
	}

	/** Types the keyword in the search box that from opens (or is) and opens the results. */
	static <T extends Activity> T search(Activity from, String keyword, Class<T> results) {
		// A results screen opens a new box, while a box passed in is used as it is; this lets one
		// search follow another from inside the box.
		SearchChannelActivity box;
		if (from instanceof SearchChannelActivity) {
			box = (SearchChannelActivity) from;
		} else {
			AppRunner.click(from, R.id.etSearch);
			box = AppRunner.next(from, SearchChannelActivity.class);
		}
		// Idle first, so the box has finished setting up before the keyword is typed.
		AppRunner.idle();
		((EditText) box.findViewById(R.id.etSearch)).setText(keyword);
		AppRunner.click(box, R.id.btnSearch);
		return AppRunner.next(box, results);
	}

	static void loaded(SearchResultsActivity results) {
		// Both the hit-count bar and the hidden spinner are needed: the bar shows once results are
		// known, and the spinner hides once loading stops.
		AppRunner.waitFor("the results", () -> results.hitCountLayout.getVisibility() == View.VISIBLE
				&& results.waitView.getVisibility() == View.GONE);
		AppRunner.screenshot(results, results.getClass().getSimpleName() + "-loaded");
	}

	/** The title of the book that the path request opens in the reader. */
	private static String openedBook(PathRequestActivity path) {
		// The path request finishes itself once it has the book's address and has started the
		// reader.
		AppRunner.waitFor("the book's address", path::isFinishing);
		return AppRunner.next(path, ReaderEx4Phone.class).getIntent().getStringExtra("title");
	}

	private static boolean hasCover(View row) {
		return ((ImageView) row.findViewById(R.id.ivCover)).getDrawable() != null;
	}

	/** The text of the view with the id in row, or of the row's first child for 0. */
	private static String text(View row, int id) {
		// Id 0 stands for the row's first child, for views like vContent whose text view has no id
		// of its own.
		View view = id == 0 ? ((android.view.ViewGroup) row).getChildAt(0) : row.findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static void swipeLeft(ResourceChannelActivity channels) {
		// The gesture moves left from x 420 to 60 within 30 ms while y drifts only 5 px, so it
		// reads as a horizontal swipe; every event shares the down time t.
		long t = SystemClock.uptimeMillis();
		View container = channels.gestureContainer;
		container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 420, 500, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 502, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 180, 504, 0));
		container.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 60, 505, 0));
		// The tab change runs on the main looper, so it is idled before the caller checks the
		// channel.
		AppRunner.idle();
	}
}
