/*
 * Drives the book store under Robolectric, starting from the app's main screen, and checks what
 * each screen shows and which screen it starts: the store's recommended and hot strips, series
 * lists with paging, the store book detail, downloads that end on the shelf, sharing, a shared
 * book opened again, and the upload button. Most tests begin with openStore, which waits for the
 * store's progress bar to go away. Strips are reached through strips, tile and titles, and list
 * rows through waitForRows, rowView and rowTitle. Slow work is awaited by polling with
 * AppRunner.waitFor, and downloads are checked through the ShelfDao taken from the application's
 * RoboGuice injector. The stub server's static filesDown flag is set only inside try blocks and
 * cleared in finally, so later tests download normally.
 */
package com.gartetor.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.share.bean.ShareBean;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.ModuleConfig;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.BookStoreActivity;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.bookstore.ui.SearchOpdsResultActivity;
import com.gartetor.bookstore.view.NewBookView;
import com.gartetor.bookstore.view.TitleHorizonScrollView;
import com.gartetor.superlibwuxishitu.wxapi.WXEntryActivity;
import com.gartetor.superlibwuxishitu.wxapi.WxDataGetActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import roboguice.RoboGuice;
import stubserver.ShelfEndpoints;

/**
 * The book store from the main screen: its recommended strip and hot series, a series' book list
 * over two pages, the store book detail, downloading a book to the shelf from the list and from
 * the detail, sharing (and a shared book opened from WeChat), and the upload button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookStoreTest {

	@Test
	public void storeShowsItsRecommendedStripAndHotSeries() throws Exception {
		BookStoreActivity store = openStore();
		// strips keeps only the TitleHorizonScrollView children of the fragment's container, so
		// any other view in that container does not shift the indices used here.
		List<TitleHorizonScrollView> recommended = strips(store, R.id.fragment_recoment);
		assertEquals(1, recommended.size());
		assertEquals("Recommended series", recommended.get(0).getTvTitle().getText().toString());
		// The recommended strip hides its "more" button, unlike the first hot strip, whose button
		// openHotSeries taps.
		assertEquals(View.GONE, recommended.get(0).getBtnCheckMore().getVisibility());
		assertEquals(List.of("Water Towns", "Southern Writers", "Harbour Books"), titles(recommended.get(0)));

		List<TitleHorizonScrollView> hot = strips(store, R.id.fragment_bookList);
		assertEquals(2, hot.size());
		assertEquals("Hot this month", hot.get(0).getTvTitle().getText().toString());
		assertEquals("New arrivals", hot.get(1).getTvTitle().getText().toString());
		// titles reads every tile in the strip's inner container, so this counts all six tiles,
		// not just the ones on screen.
		assertEquals(6, titles(hot.get(0)).size());
		assertEquals("Rivers of the Old City", titles(hot.get(0)).get(0));
		assertEquals("Night Ferry", titles(hot.get(1)).get(1));
	}

	@Test
	public void aSeriesTileAmongTheHotBooksOpensItsSeries() throws Exception {
		BookStoreActivity store = openStore();
		TitleHorizonScrollView arrivals = strips(store, R.id.fragment_bookList).get(1);
		// Index 6 of the second hot strip is a series tile rather than a book, so tapping it opens
		// a list and not a detail.
		assertEquals("Harbour Books", titles(arrivals).get(6));
		SearchOpdsResultActivity list = openTile(store, arrivals, 6, SearchOpdsResultActivity.class);
		// The list opened from a series tile is searched through the series path passed in the
		// "searchPath" extra.
		assertEquals(BookStoreUrls.seriesSearchPath, list.getIntent().getStringExtra("searchPath"));
		assertEquals("Harbour Books", AppRunner.text(list, R.id.title));
		// waitForRows(list, 4) polls until the adapter holds four rows besides its footers, so
		// rowTitle reads a row that has loaded.
		assertEquals("Gardens of the South", rowTitle(waitForRows(list, 4), 0));
	}

	@Test
	public void recommendedSeriesOpensItsBookList() throws Exception {
		BookStoreActivity store = openStore();
		// Tile 1 of the recommended strip is "Southern Writers", the second title checked in the
		// first test.
		SearchOpdsResultActivity list = openTile(store, strips(store, R.id.fragment_recoment).get(0), 1,
				SearchOpdsResultActivity.class);
		assertEquals("Southern Writers", AppRunner.text(list, R.id.title));
		ListView rows = waitForRows(list, 7);
		assertEquals("Bridges over the Grand Canal", rowTitle(rows, 0));
		// The one page has no footer row.
		assertEquals(7, rows.getAdapter().getCount());
	}

	@Test
	public void hotSeriesMoreListsTheSeriesOverTwoPagesAndARowOpensTheDetail() throws Exception {
		BookStoreActivity store = openStore();
		SearchOpdsResultActivity list = openHotSeries(store);
		assertEquals("Hot this month", AppRunner.text(list, R.id.title));
		// Ten books and the footer row, then the second page once the list is scrolled to its end.
		ListView rows = waitForRows(list, 10);
		// The adapter counts 11 rows, the ten books plus the footer that waitForRows leaves out of
		// its own count.
		assertEquals(11, rows.getAdapter().getCount());
		// Selecting position 10, the footer, scrolls the list to its end, and that is what loads
		// the second page; the next wait expects twelve books.
		rows.setSelection(10);
		rows = waitForRows(list, 12);
		// Twelve books take positions 0 to 11, so row 11 is the last book and came from the second
		// page.
		assertEquals("Reading the Seasons", rowTitle(rows, 11));
		AppRunner.screenshot(list, "BookListPage2");

		// The footer row opens nothing; a book row opens its detail.
		rows.performItemClick(null, 12, 12);
		// Position 12 is the footer, after the books at 0 to 11; a null next activity shows that
		// clicking it started nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
		rows.performItemClick(null, 11, 11);
		// AppRunner.next takes the activity the list started and returns it as the detail.
		OpdsBookDetailActivity detail = AppRunner.next(list, OpdsBookDetailActivity.class);
		assertEquals("Reading the Seasons", AppRunner.text(detail, R.id.tvBookTitle));
	}

	@Test
	public void hotBookOpensTheStoreDetail() throws Exception {
		BookStoreActivity store = openStore();
		OpdsBookDetailActivity detail = openTile(store, strips(store, R.id.fragment_bookList).get(1), 0,
				OpdsBookDetailActivity.class);
		// The detail started from a store tile carries type 4, while the one reached from a shared
		// message later in this class carries type 2.
		assertEquals(4, detail.getIntent().getIntExtra("type", 0));
		assertEquals("The Library Map", AppRunner.text(detail, R.id.tvBookTitle));
		assertEquals("Author: Li Wen", AppRunner.text(detail, R.id.tvBookAuthor));
		assertEquals("Publisher: Lakeside Press", AppRunner.text(detail, R.id.tvBookPress));
		// The content view holds more than this sentence, so only containment is checked.
		assertTrue(AppRunner.text(detail, R.id.tvContentData).contains("a book about guides."));
		// Before any download the detail offers its download button; the download tests below see
		// it turn invisible once the book is on the shelf.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());
	}

	@Test
	public void listDownloadPutsTheBookOnTheShelfAndItsRowShowsDownloaded() throws Exception {
		BookStoreActivity store = openStore();
		SearchOpdsResultActivity list = openHotSeries(store);
		ListView rows = waitForRows(list, 10);
		// rowView builds row 2 from the adapter, and its state icon starts the download straight
		// from the list without opening the detail.
		rowView(rows, 2).findViewById(R.id.ivDownloadState).performClick();

		// waitForDialog waits until the latest dialog exists and is showing, since it appears only
		// after the book has been added.
		Dialog dialog = waitForDialog();
		assertEquals(list.getString(R.string.already_add_to_bookshelf), dialogMessage(dialog));
		ShelfDao shelfDao = shelfDao(list);
		// completed turns true only once the shelf holds the book and its completed flag is 1, so
		// one poll covers both the add and the end of the download.
		AppRunner.waitFor("the download", () -> completed(shelfDao, "20003"));
		// The type is compared through Book.getBookType rather than a literal, so the check does
		// not depend on the type's numeric code.
		assertEquals(Book.getBookType(".epub"), shelfDao.get("20003", SqliteShelfDao.BOOK_INFO_MAPPER).bookType);
		// Only row 2 switches to the downloaded icon; row 3 keeps the download icon, which shows
		// the state is kept per book.
		assertEquals(R.drawable.opds_downloaded, stateIcon(rows, 2));
		assertEquals(R.drawable.opds_download, stateIcon(rows, 3));
		AppRunner.screenshot(list, "BookListDownloaded");

		// "Go to bookshelf" shows it there, downloaded.
		dialog.findViewById(R.id.btnOk).performClick();
		// The dialog's OK button starts the bookshelf screen.
		BookShelf shelf = AppRunner.next(list, BookShelf.class);
		ListView shelfList = (ListView) shelf.findViewById(R.id.shelfList);
		// The shelf row is built from the adapter, as rowView does for list rows.
		View shelfRow = shelfList.getAdapter().getView(0, null, shelfList);
		assertEquals("The Lake at Dawn", ((TextView) shelfRow.findViewById(R.id.shelfBookTitle)).getText().toString());
		assertEquals("Downloaded", ((TextView) shelfRow.findViewById(R.id.shelfBookState)).getText().toString());
	}

	@Test
	public void detailDownloadAddsTheBookThenReadsItAndTheListRowShowsDownloaded() throws Exception {
		BookStoreActivity store = openStore();
		SearchOpdsResultActivity list = openHotSeries(store);
		ListView rows = waitForRows(list, 10);
		// Row 0 is the first hot book, ssid 20001, which the reader later opens as "Rivers of the
		// Old City".
		rows.performItemClick(null, 0, 0);
		OpdsBookDetailActivity detail = AppRunner.next(list, OpdsBookDetailActivity.class);
		AppRunner.click(detail, R.id.btnDownload);

		// The after-download dialog: already added / go to bookshelf / I know.
		Dialog dialog = waitForDialog();
		assertEquals(detail.getString(R.string.already_add_to_bookshelf), dialogMessage(dialog));
		assertEquals(detail.getString(R.string.i_know), ((TextView) dialog.findViewById(R.id.btnCancel)).getText().toString());
		dialog.findViewById(R.id.btnCancel).performClick();
		// Dismissing the dialog does not stop the download, which still completes below.
		assertFalse(dialog.isShowing());
		ShelfDao shelfDao = shelfDao(detail);
		AppRunner.waitFor("the download", () -> completed(shelfDao, "20001"));
		// The buttons change half a second after the download.
		AppRunner.idleFor(Duration.ofSeconds(1));
		// After a second of idling, the read button has replaced the download button.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRead).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());
		AppRunner.screenshot(detail, "OpdsBookDetailDownloaded");
		// The store's broadcast redrew the list behind it.
		assertEquals(R.drawable.opds_downloaded, shownStateIcon(rows, 0));

		AppRunner.click(detail, R.id.btnRead);
		// The read button starts the reader on the downloaded book.
		ReaderEx4Phone reader = AppRunner.next(detail, ReaderEx4Phone.class);
		assertEquals("Rivers of the Old City", AppRunner.text(reader, R.id.readerTitle));
	}

	@Test
	public void aDownloadThatFailsIsToldAndTheDetailCanTryAgain() throws Exception {
		BookStoreActivity store = openStore();
		SearchOpdsResultActivity list = openHotSeries(store);
		ListView rows = waitForRows(list, 10);
		String failed = list.getString(R.string.downloading_error);
		OpdsBookDetailActivity detail;
		// The flag is static on the stub server, so the finally block must clear it or later
		// downloads in the run would fail as well.
		ShelfEndpoints.filesDown = true;
		try {
			rowView(rows, 2).findViewById(R.id.ivDownloadState).performClick();
			// Both failures show the same toast text, so the list's failure is awaited by reading
			// the latest toast.
			AppRunner.waitFor("the list's failure", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
			// Counting toasts here lets the detail's wait below tell its new failure toast from
			// the list's one with the same text.
			int told = ShadowToast.shownToastCount();

			rows.performItemClick(null, 0, 0);
			detail = AppRunner.next(list, OpdsBookDetailActivity.class);
			AppRunner.click(detail, R.id.btnDownload);
			AppRunner.waitFor("the detail's failure", () -> ShadowToast.shownToastCount() > told);
			assertEquals(failed, ShadowToast.getTextOfLatestToast());
		} finally {
			ShelfEndpoints.filesDown = false;
		}
		// Idling a second covers the delayed button change seen in the detail download test, so
		// the checks below see settled buttons.
		AppRunner.idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnDownload).getVisibility());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDownloaded).getVisibility());
		// With the flag cleared, the same button downloads the book, which shows a failure leaves
		// the detail able to try again.
		AppRunner.click(detail, R.id.btnDownload);
		ShelfDao shelfDao = shelfDao(detail);
		AppRunner.waitFor("the download", () -> completed(shelfDao, "20001"));
	}

	@Test
	public void detailSharesTheBook() throws Exception {
		BookStoreActivity store = openStore();
		OpdsBookDetailActivity detail = openTile(store, strips(store, R.id.fragment_bookList).get(0), 0,
				OpdsBookDetailActivity.class);
		// The share button opens an alert dialog that lists the platforms to share to.
		AppRunner.click(detail, R.id.book_read_share);
		AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the platform list starts the Weibo share screen, checked by class name below.
		shadowOf(platforms).clickOnItem(0);
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.gartetor.weibo.WeiboShareActivity", intent.getComponent().getClassName());
		// The text to share travels in the serializable "shareBean" extra.
		ShareBean bean = (ShareBean) intent.getSerializableExtra("shareBean");
		assertEquals("Rivers of the Old City", bean.getTitle());
		assertTrue(bean.getContent().contains("Wang Lin"));
	}

	@Test
	public void aStoreBookSharedToWeChatOpensItsDetailWhenOpenedFromWeChat() throws Exception {
		BookStoreActivity store = openStore();
		OpdsBookDetailActivity detail = openTile(store, strips(store, R.id.fragment_bookList).get(0), 1,
				OpdsBookDetailActivity.class);
		AppRunner.click(detail, R.id.book_read_share);
		// Item 3 shares to WeChat; the stub WXAPIFactory records each sent request in its static
		// sent list, and the last one is this share.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		SendMessageToWX.Req sent = (SendMessageToWX.Req) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1);
		// The book travels as percent-encoded JSON in extInfo, so its opening brace appears
		// encoded at the start of the prefix.
		assertTrue(sent.message.mediaObject.extInfo.startsWith("shareMediaType=3&json=%257B"));

		// A friend opens the message in WeChat.
		ShowMessageFromWX.Req opened = new ShowMessageFromWX.Req();
		// The opened message reuses the sent transaction and message, as if WeChat handed back
		// what the app sent.
		opened.transaction = sent.transaction;
		opened.message = sent.message;
		Bundle extras = new Bundle();
		// toBundle writes the request into extras, the form in which WXEntryActivity receives it
		// through its intent.
		opened.toBundle(extras);
		Intent intent = new Intent(store, WXEntryActivity.class).putExtras(extras);
		// setup runs the entry activity through create, start and resume, so it acts on the intent
		// at once.
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		// The entry passes the message to WxDataGetActivity, which in turn starts the book detail.
		WxDataGetActivity data = AppRunner.next(entry, WxDataGetActivity.class);
		OpdsBookDetailActivity shared = AppRunner.next(data, OpdsBookDetailActivity.class);
		assertEquals(2, shared.getIntent().getIntExtra("type", 0));
		// The long title is cut to fit two lines.
		assertTrue(AppRunner.text(shared, R.id.tvBookTitle).startsWith("Bridges over the"));
		assertEquals("Author: Zhou Ming", AppRunner.text(shared, R.id.tvBookAuthor));
	}

	@Test
	public void uploadAsksForLoginWhenSignedOut() throws Exception {
		BookStoreActivity store = openStore();
		// openStore never signs in, so the upload button finds no signed-in user.
		AppRunner.click(store, R.id.btnUpload);
		ShadowActivity.IntentForResult login = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(ModuleConfig.loginActivityName, login.intent.getComponent().getClassName());
		assertEquals(992, login.requestCode);
	}

	@Test
	public void aBookWhoseLinkFailsIsNotAddedAndCanBeTriedAgain() throws Exception {
		// This test builds its own BookInfo and starts the detail with it, without going through
		// the store.
		MainActivity main = AppRunner.startApp();
		BookInfo book = new BookInfo();
		book.setTitle("Missing Book");
		book.setDxid("29999");
		book.setSsid("29999");
		// The download path points at book id 29999 on the store's download endpoint, for which
		// the test expects the download to fail.
		book.setBookPath("http://store.m.library.example/apis/store/download.jspx?dxid=29999");
		Intent intent = new Intent(main, OpdsBookDetailActivity.class).putExtra("bookInfo", book);
		OpdsBookDetailActivity detail = Robolectric.buildActivity(OpdsBookDetailActivity.class, intent)
				.setup().get();
		AppRunner.click(detail, R.id.btnDownload);
		// The download button being enabled again marks the end of the failed attempt before the
		// toast is read.
		AppRunner.waitFor("the failure", () -> detail.findViewById(R.id.btnDownload).isEnabled());
		assertEquals(detail.getString(R.string.downloading_error), ShadowToast.getTextOfLatestToast());
		// A failed download leaves nothing on the shelf.
		assertFalse(shelfDao(detail).isExist("29999"));
		// No dialog was shown, so the "already added" dialog never appears for a failed book.
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---- helpers ----

	private static BookStoreActivity openStore() throws Exception {
		// startApp opens the main screen, whose store button leads here.
		MainActivity main = AppRunner.startApp();
		AppRunner.click(main, com.gartetor.R.id.btnMainBookStore);
		BookStoreActivity store = AppRunner.next(main, BookStoreActivity.class);
		// The progress bar goes to GONE once the store's lists have loaded, so tests can read the
		// strips right after.
		AppRunner.waitFor("the store's lists", () -> store.findViewById(R.id.pbContentWait).getVisibility() == View.GONE);
		AppRunner.screenshot(store, "BookStoreLoaded");
		return store;
	}

	/** The titled strips in one of the store's fragment containers. */
	private static List<TitleHorizonScrollView> strips(Activity store, int containerId) {
		// The lookup is scoped to the given fragment container first, because both containers hold
		// a view with the nContainer id.
		ViewGroup container = (ViewGroup) store.findViewById(containerId).findViewById(R.id.nContainer);
		List<TitleHorizonScrollView> strips = new ArrayList<TitleHorizonScrollView>();
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i) instanceof TitleHorizonScrollView) {
				strips.add((TitleHorizonScrollView) container.getChildAt(i));
			}
		}
		return strips;
	}

	/** Taps a tile of the strip and opens the screen it starts. */
	private static <T extends Activity> T openTile(Activity store, TitleHorizonScrollView strip, int index, Class<T> screen) {
		// The tap goes to the tile's cover view, which is where the tile listens for clicks.
		tile(strip, index).getCoverView().performClick();
		return AppRunner.next(store, screen);
	}

	/** The hot series' "more": the book list of the first hot series. */
	private static SearchOpdsResultActivity openHotSeries(Activity store) {
		// get(0) is the first hot strip, whose "more" button opens its series list.
		strips(store, R.id.fragment_bookList).get(0).getBtnCheckMore().performClick();
		return AppRunner.next(store, SearchOpdsResultActivity.class);
	}

	private static NewBookView tile(TitleHorizonScrollView strip, int index) {
		// Every child of the strip's inner container is cast to NewBookView, so this throws if a
		// strip held another kind of view.
		return (NewBookView) strip.getLlcontainer().getChildAt(index);
	}

	private static List<String> titles(TitleHorizonScrollView strip) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < strip.getLlcontainer().getChildCount(); i++) {
			titles.add(tile(strip, i).getTvtitle().getText().toString());
		}
		return titles;
	}

	private static ListView waitForRows(Activity list, int books) {
		ListView rows = (ListView) list.findViewById(R.id.contentLv);
		// The adapter is null until the list loads; footers are subtracted, so 11 rows with one
		// footer count as 10 books.
		AppRunner.waitFor(books + " books", () -> rows.getAdapter() != null
				&& rows.getAdapter().getCount() - rows.getFooterViewsCount() == books);
		return rows;
	}

	private static View rowView(ListView rows, int position) {
		// getView with a null convertView builds a fresh row from the adapter's data, not from
		// what the list has drawn.
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String rowTitle(ListView rows, int position) {
		return ((TextView) rowView(rows, position).findViewById(R.id.tvTitle)).getText().toString();
	}

	private static int stateIcon(ListView rows, int position) {
		ImageView icon = (ImageView) rowView(rows, position).findViewById(R.id.ivDownloadState);
		// getCreatedFromResId gives the drawable's resource id, which the tests compare with
		// R.drawable values.
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	/** The state icon of a row as the list shows it now. */
	private static int shownStateIcon(ListView rows, int position) {
		// getChildAt counts from the first visible row, so the position is offset by it; the drawn
		// row changes only when the list redraws, which is how the detail test sees the store's
		// broadcast.
		ImageView icon = (ImageView) rows.getChildAt(position - rows.getFirstVisiblePosition())
				.findViewById(R.id.ivDownloadState);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static Dialog waitForDialog() {
		// The latest dialog may be one from earlier, so the wait also requires it to be showing.
		AppRunner.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogMessage(Dialog dialog) {
		// The dialog's message is the first child of its vContent group.
		return ((TextView) ((ViewGroup) dialog.findViewById(R.id.vContent)).getChildAt(0)).getText().toString();
	}

	private static ShelfDao shelfDao(Activity activity) {
		// The application-wide injector gives the ShelfDao the app's screens use, so the tests
		// read the same shelf.
		return RoboGuice.getBaseApplicationInjector(activity.getApplication()).getInstance(ShelfDao.class);
	}

	private static boolean completed(ShelfDao shelfDao, String ssid) {
		// get is called only after isExist confirms the book is there.
		Book book = shelfDao.isExist(ssid) ? shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER) : null;
		return book != null && book.completed == 1;
	}
}
