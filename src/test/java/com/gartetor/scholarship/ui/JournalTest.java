/*
 * Walks the journal screens of the resource channels from the main screen: a category's journals
 * in both languages, a journal's header and latest articles, the year wheel and issue grid, the
 * journal search with its field filter, and an article's reading, favourite and mail delivery.
 * Tests start through openJournalTab, openCategory, openFirstJournal or openArticle, where each
 * helper begins by calling the one before it. Progress is checked with AppRunner.waitFor on
 * activity fields and on the state recorded by the stubserver endpoints. The static row and title
 * helpers are also used by NewspaperTest and VideoTest.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.util.ReaderConstants;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.JournalEndpoints;
import stubserver.ScholarshipEndpoints;

/**
 * The journals of the resource channels, from the main screen against the stand-in server: the
 * journals of a category in either language, one journal with its latest articles, its years and
 * issues.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JournalTest {

	@Test
	public void categoryListsItsJournalsInEachLanguage() throws Exception {
		// openCategory has already waited for exactly two items, so the Chinese list is complete
		// here.
		JourOneCategoryActivity journals = openCategory();
		assertEquals(Arrays.asList("图书馆学研究", "中国图书馆学报"), journalNames(journals.items));
		AppRunner.screenshot(journals, "journal-category");

		// The language switch lists the foreign journals of the category.
		AppRunner.click(journals, R.id.tvLanguage);
		// The switch reloads the list; requiring the loading view hidden and the count at one
		// keeps the old two rows from being read.
		AppRunner.waitFor("the foreign journals", () -> journals.loadingView.getVisibility() == View.GONE
				&& journals.items.size() == 1);
		assertEquals(Arrays.asList("Journal of Documentation"), journalNames(journals.items));
		assertEquals("语言/外文", AppRunner.text(journals, R.id.tvLanguage));
	}

	@Test
	public void journalShowsItsHeaderAndLatestArticles() throws Exception {
		JourOneCategoryActivity journals = openCategory();
		// Row 1 is the category's second journal, the one the header assertions below name.
		clickRow(journals.listView, 1);
		JourOneCategoryInfoActivity journal = AppRunner.next(journals, JourOneCategoryInfoActivity.class);
		AppRunner.waitFor("the articles", () -> journal.loadingView.getVisibility() == View.GONE && journal.items.size() == 1);
		assertEquals("刊名：中国图书馆学报", AppRunner.text(journal, R.id.jcName));
		assertEquals("ISSN：1001-8867", AppRunner.text(journal, R.id.jcIssn));
		assertEquals("出版周期：双月刊", AppRunner.text(journal, R.id.jcPublishDate));
		assertEquals("2013.3   刊内文章", AppRunner.text(journal, R.id.jcqihao));
		assertEquals(Arrays.asList("图书馆法的制定与实施"), titles(journal.adapter));
		AppRunner.waitFor("the cover", () -> journal.coverView.getDrawable() != null);
		AppRunner.screenshot(journal, "journal-info");

		// The same journal from the recommended journals of the channel.
		ResourceChannelActivity channels = openJournalTab();
		// openJournalTab starts the app again; row 0 of the recommended list is the same first
		// journal that openFirstJournal reaches, with two articles from the 2013.2 issue.
		assertEquals(Arrays.asList("图书馆学研究", "中国图书馆学报"), titles(channels.resultList.getAdapter()));
		clickRow(channels.resultList, 0);
		JourOneCategoryInfoActivity first = AppRunner.next(channels, JourOneCategoryInfoActivity.class);
		AppRunner.waitFor("its articles", () -> first.items.size() == 2);
		assertEquals(Arrays.asList("公共图书馆的移动服务", "高校图书馆的学科馆员制度"), titles(first.adapter));
		assertEquals("2013.2   刊内文章", AppRunner.text(first, R.id.jcqihao));
	}

	@Test
	public void yearWheelAndIssueGridOpenAnIssuesArticles() throws Exception {
		JourOneCategoryInfoActivity journal = openFirstJournal();
		// jcButton opens the year-and-issue picker; the wait needs both the selected year's two
		// issues and the single grid page that holds them.
		AppRunner.click(journal, R.id.jcButton);
		JourYearActivity years = AppRunner.next(journal, JourYearActivity.class);
		AppRunner.waitFor("the issues", () -> years.catalogs.size() == 2 && years.pageViews.size() == 1);
		assertEquals(Arrays.asList("2013", "2012"), names(years.catalogList));
		assertEquals(Arrays.asList("第1期", "第2期"), names(years.catalogs));
		assertEquals("2013", years.cityWheel.getAdapter().getItem(years.cityWheel.getCurrentItem()));
		AppRunner.screenshot(years, "journal-years");

		// The wheel turned to 2012 shows that year's one issue.
		years.cityWheel.setCurrentItem(1);
		// Only the wheel's position is set; the scroll-end callback of a new YearWheelListener is
		// then called by hand, and the wait below shows it loads the issues of the wheel's current
		// year.
		new YearWheelListener(years).onScrollingFinished(years.cityWheel);
		AppRunner.waitFor("the issues of 2012", () -> years.catalogs.size() == 1);
		assertEquals(Arrays.asList("第12期"), names(years.catalogs));

		// The first grid page holds the year's issues; cell 0 is 第12期, the only issue of 2012.
		GridView grid = (GridView) years.pageViews.get(0).findViewById(R.id.gvHotBooks);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		SearchJournalCategoryActivity issue = AppRunner.next(years, SearchJournalCategoryActivity.class);
		AppRunner.waitFor("the issue's articles", () -> issue.resultList.size() == 1);
		assertEquals("古籍数字化的实践", title(issue.resultList.get(0)));
		assertEquals("图书馆学研究 > 第12期", issue.titleView.getText().toString());
		AppRunner.screenshot(issue, "journal-issue");
	}

	@Test
	public void journalSearchNarrowsByFieldAndFindsNothingForAnUnknownWord() throws Exception {
		ResourceChannelActivity channels = openJournalTab();
		SearchJournalActivity found = SearchTest.search(channels, "图书馆", SearchJournalActivity.class);
		// Both the total and the loaded rows must reach 6 before the hit label is read.
		AppRunner.waitFor("the hits", () -> found.totalCount == 6 && found.resultList.size() == 6);
		assertEquals("6 results", found.hitCountText.getText().toString());
		// The server's search log records this search with the keyword and the hit count 6.
		assertTrue(ScholarshipEndpoints.searchLogs.contains("12|图书馆|6"));
		AppRunner.screenshot(found, "journal-search");

		// The field filter set to the title keeps the three articles with the word in their title;
		// each of eleven changes in a row shows its own rows.
		for (int i = 10; i >= 0; i--) {
			int hits = i % 2 == 0 ? 3 : 6;
			// The rlFilter tap opens the filter panel whose field spinner is used next.
			AppRunner.click(found, R.id.rlFilter);
			chooseWhileTheScreenLaysOut(found, i % 2 == 0 ? 1 : 0);
			// The wait needs the wait view hidden and both totalCount and resultList at the new
			// count, so rows left from the previous choice cannot satisfy it.
			AppRunner.waitFor(hits + " hits", () -> found.waitView.getVisibility() == View.GONE
					&& found.totalCount == hits && found.resultList.size() == hits);
		}
		assertEquals("Title", found.allFieldSpinner.getText().toString());
		assertEquals(Arrays.asList("公共图书馆的移动服务", "高校图书馆的学科馆员制度", "图书馆法的制定与实施"),
				Arrays.asList(title(found.resultList.get(0)), title(found.resultList.get(1)), title(found.resultList.get(2))));

		// A second search from the same channels screen; the empty answer is a toast shown once
		// the wait view is gone, with no rows loaded.
		SearchJournalActivity none = SearchTest.search(channels, "天文望远镜", SearchJournalActivity.class);
		AppRunner.waitFor("the empty answer", () -> none.waitView.getVisibility() == View.GONE
				&& "Nothing found. Try another keyword.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, none.resultList.size());
		AppRunner.screenshot(none, "journal-search-none");
	}

	@Test
	public void articleDetailReadsDeliversByMailAndKeepsAFavourite() throws Exception {
		// Row 1 gives the first title of first.adapter in the test above, so list position 0 is
		// not an article; openArticle(2) gives the second article.
		JournalDetailActivity detail = openArticle(1);
		// llRead turns visible once this article has loaded; the article of row 2 keeps it hidden.
		AppRunner.waitFor("the article", () -> detail.findViewById(R.id.llRead).getVisibility() == View.VISIBLE);
		assertEquals("公共图书馆的移动服务", AppRunner.text(detail, R.id.tvName));
		assertEquals("作者：李明", AppRunner.text(detail, R.id.tvAuthor));
		assertEquals("刊名：图书馆学研究", AppRunner.text(detail, R.id.tvJourName));
		assertEquals("页码：12-15", AppRunner.text(detail, R.id.tvPageNum));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.llTransfer).getVisibility());
		AppRunner.screenshot(detail, "journal-article");

		// Each tap toggles the favourite of the article id A100101 in AccountManager: the first
		// adds it, the second removes it.
		AppRunner.click(detail, R.id.rss_read_collect);
		assertTrue(AccountManager.getInstance().isFavorite("A100101"));
		AppRunner.click(detail, R.id.rss_read_collect);
		assertFalse(AccountManager.getInstance().isFavorite("A100101"));

		// Reading: the article's pages go to the reader.
		AppRunner.click(detail, R.id.llRead);
		// LoadingJournalActivity starts the reader; its intent carries every page of the 12-15
		// range as a list, and the first of them as the start page.
		LoadingJournalActivity loading = AppRunner.next(detail, LoadingJournalActivity.class);
		AppRunner.waitFor("the reader", () -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent open = shadowOf(loading).getNextStartedActivity();
		assertEquals(ReaderConstants.ACTION_OPEN_BOOK, open.getAction());
		assertEquals(Arrays.asList(12, 13, 14, 15), open.getSerializableExtra("pageNums"));
		assertEquals(12, open.getIntExtra("startPage", 0));
		// The reader is built from that intent so that its screen can be captured.
		ReaderEx4Phone reader = Robolectric.buildActivity(ReaderEx4Phone.class, open).setup().get();
		AppRunner.screenshot(reader, "journal-reader");

		// Delivery by e-mail, behind the picture's code.
		Dialog dialog = fillDelivery(detail, "");
		AppRunner.screenshot(dialog, "journal-delivery");
		dialog.findViewById(R.id.btnOk).performClick();
		AppRunner.waitFor("the delivery", () -> JournalEndpoints.deliveries.contains("A100101"));
	}

	@Test
	public void articleWithoutPagesOffersNoReadingAndAWrongCodeSendsNothing() throws Exception {
		JournalDetailActivity detail = openArticle(2);
		AppRunner.waitFor("the article", () -> detail.findViewById(R.id.llTransfer).getVisibility() == View.VISIBLE);
		assertEquals("高校图书馆的学科馆员制度", AppRunner.text(detail, R.id.tvName));
		assertEquals(View.GONE, detail.findViewById(R.id.llRead).getVisibility());

		// The prefix x makes the typed code differ from the picture's, so the answer is a refusal.
		Dialog dialog = fillDelivery(detail, "x");
		dialog.findViewById(R.id.btnOk).performClick();
		// A different dialog with a tvMessage view must appear; the delivery dialog itself never
		// satisfies the wait.
		AppRunner.waitFor("the answer", () -> ShadowDialog.getLatestDialog() != dialog
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null);
		assertEquals("The code does not match the picture.",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString());
		assertFalse(JournalEndpoints.deliveries.contains("A100102"));
	}

	/** Main screen, the resource channels, the journal tab with its recommended journals. */
	static ResourceChannelActivity openJournalTab() throws Exception {
		ResourceChannelActivity channels = SearchTest.openChannels();
		AppRunner.click(channels, R.id.llJournal);
		// The null check covers the time before the tab has set an adapter; two recommended
		// journals mark it as loaded.
		AppRunner.waitFor("the journals", () -> channels.resultList.getAdapter() != null
				&& channels.resultList.getAdapter().getCount() == 2);
		return channels;
	}

	/** The journal tab's categories, and the first category's Chinese journals. */
	static JourOneCategoryActivity openCategory() throws Exception {
		ResourceChannelActivity channels = openJournalTab();
		AppRunner.click(channels, R.id.llNavigation);
		CategoryActivity categories = AppRunner.next(channels, CategoryActivity.class);
		// Two categories mark the list as loaded; row 0 is the category whose journals the tests
		// expect.
		AppRunner.waitFor("the categories", () -> categories.categories.size() == 2);
		clickRow(categories.listView, 0);
		JourOneCategoryActivity journals = AppRunner.next(categories, JourOneCategoryActivity.class);
		AppRunner.waitFor("the journals", () -> journals.loadingView.getVisibility() == View.GONE && journals.items.size() == 2);
		return journals;
	}

	/**
	 * Opens row 0 of the first category, 图书馆学研究, and waits for its two latest articles;
	 * openArticle and the year test start from here.
	 */
	static JourOneCategoryInfoActivity openFirstJournal() throws Exception {
		JourOneCategoryActivity journals = openCategory();
		clickRow(journals.listView, 0);
		JourOneCategoryInfoActivity journal = AppRunner.next(journals, JourOneCategoryInfoActivity.class);
		AppRunner.waitFor("the articles", () -> journal.items.size() == 2);
		return journal;
	}

	/** The detail of the first journal's article in the row. */
	private static JournalDetailActivity openArticle(int row) throws Exception {
		JourOneCategoryInfoActivity journal = openFirstJournal();
		// row is a list-view position; row 1 is the first article, as the tests show.
		clickRow(journal.listView, row);
		return AppRunner.next(journal, JournalDetailActivity.class);
	}

	/** Opens the article's delivery dialog and fills in the address and the picture's code after the prefix. */
	private static Dialog fillDelivery(JournalDetailActivity detail, String codePrefix) {
		// Clearing the code first makes the wait below end only on the code of the picture served
		// for this dialog, not on one left from an earlier picture.
		ScholarshipEndpoints.verifyCode = null;
		AppRunner.click(detail, R.id.llTransfer);
		// The dialog is taken right after the tap, before its picture arrives.
		Dialog dialog = ShadowDialog.getLatestDialog();
		AppRunner.waitFor("the picture code", () -> ScholarshipEndpoints.verifyCode != null);
		((EditText) dialog.findViewById(R.id.etEmail)).setText("liming@mail.example");
		((EditText) dialog.findViewById(R.id.etVerifyCode)).setText(codePrefix + ScholarshipEndpoints.verifyCode);
		return dialog;
	}

	/** Opens a filter's list and taps one of its choices. */
	static void chooseInPopup(View spinner, int position) {
		spinner.performClick();
		// Robolectric records the last popup window shown; its content view is the list of
		// choices.
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
		AppRunner.idle();
	}

	/**
	 * Chooses a field of the results' filter, then lays the screen out, as a frame does, while the
	 * new first page is on its way and the old rows still stand.
	 */
	private static void chooseWhileTheScreenLaysOut(SearchResultsActivity results, int position) throws InterruptedException {
		results.allFieldSpinner.performClick();
		ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choices.performItemClick(choices.getAdapter().getView(position, null, choices), position, position);
		// Polls every 5 ms for a queued MSG_LOAD_START, the point where the new first page is on
		// its way and the old rows still stand. wait adds up sleep time only, so the limit is just
		// over 20 seconds of sleeping.
		for (int wait = 0; !results.handler.hasMessages(ResultsHandler.MSG_LOAD_START); wait += 5) {
			if (wait > 20000) {
				throw new AssertionError("no new first page");
			}
			Thread.sleep(5);
		}
		// Forces a layout pass now, with the decor view measured at exactly its current size, so
		// the list lays out against the old rows before the start message is handled; the idle
		// then lets the load proceed.
		results.listView.requestLayout();
		View screen = results.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, screen.getWidth(), screen.getHeight());
		AppRunner.idle();
	}

	/**
	 * Taps a row by building its view from the adapter and passing position as both the position
	 * and the id, then calls AppRunner.idle so that the tap's results, such as a started activity,
	 * can be read. Positions count any header rows the adapter includes.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppRunner.idle();
	}

	/**
	 * Reads the title of a result row's map from its resultInfo entry, a SearchResultInfo; a row
	 * without that entry fails with a NullPointerException.
	 */
	static String title(Map<String, Object> item) {
		return ((com.gartetor.document.SearchResultInfo) item.get("resultInfo")).getTitle();
	}

	/**
	 * Builds each row afresh from the adapter, with no parent and no recycled view, and reads its
	 * tvTitle; every row the adapter counts must have one.
	 */
	static List<String> titles(ListAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.tvTitle)).getText().toString());
		}
		return titles;
	}

	/**
	 * Reads the name of the JourCategoryInfo stored under categoryInfo in each journal row map.
	 */
	private static List<String> journalNames(List<Map<String, Object>> items) {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> item : items) {
			names.add(((JourCategoryInfo) item.get("categoryInfo")).getName());
		}
		return names;
	}

	/**
	 * Names of years or issues, in list order.
	 */
	private static List<String> names(List<JourCatalogInfo> catalogs) {
		List<String> names = new ArrayList<String>();
		for (JourCatalogInfo catalog : catalogs) {
			names.add(catalog.getName());
		}
		return names;
	}
}
