/*
 * Walks the newspaper screens of the resource channels from the main screen: a newspaper's items
 * opened in the viewer, refused or delivered by mail, its calendar of issues with day taps and
 * year and month wheels, the keyword search and filter, and the page viewer's favourite and share.
 * openNewspaperTab, openNewspaper and openCalendar each build on the step before. tapDay turns a
 * date into a touch at the centre of that day's calendar cell, and rows are tapped and read with
 * the JournalTest helpers.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.chaoxing.share.bean.ShareBean;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.CalendarView;
import com.gartetor.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.JournalEndpoints;

/**
 * The newspapers of the resource channels, from the main screen against the stand-in server: a
 * newspaper's items read, refused or sent by e-mail, its calendar of issues, the keyword search and
 * a page in the viewer with favourite and share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewspaperTest {

	@Test
	public void newspaperItemsOpenAreRefusedOrGoByMail() throws Exception {
		MainActivity main = AppRunner.startApp();
		// Signed in, so the mail delivery below can bind the typed address to this account.
		AppRunner.signIn(main, "20130002", "books456");
		NewspaperOneCategoryInfoActivity paper = openNewspaper(main);
		assertEquals("报名：光明日报", AppRunner.text(paper, R.id.jcName));
		assertEquals(Arrays.asList("全民阅读活动在各地展开", "图书馆夜间开放受欢迎", "古籍保护计划进入新阶段", "春季读书会报名开始",
				"年度好书榜揭晓"), titles(paper.resultList));
		AppRunner.screenshot(paper, "newspaper-items");

		// An item with a page to read opens the viewer on it.
		JournalTest.clickRow(paper.listView, 1);
		NewsPaperWebViewer viewer = AppRunner.next(paper, NewsPaperWebViewer.class);
		AppRunner.idle();
		assertEquals("http://newspaper.m.library.example/apis/newspaper/page.jspx?dxid=NP0101",
				shadowOf((WebView) viewer.findViewById(R.id.webview)).getLastLoadedUrl());

		// An item with neither a page nor a delivery can't be read.
		JournalTest.clickRow(paper.listView, 4);
		assertEquals("暂不能阅读！", ShadowToast.getTextOfLatestToast());
		// No activity was started for it.
		assertNull(shadowOf(paper).getNextStartedActivity());

		// The other goes by e-mail: the address is bound to the reader, then the page is sent.
		JournalTest.clickRow(paper.listView, 2);
		// The second item opens a dialog with its e-mail group shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vEmailGroup).getVisibility());
		((EditText) dialog.findViewById(R.id.etEmail)).setText("wangfang@mail.example");
		dialog.findViewById(R.id.btnOk).performClick();
		// The delivery is recorded under the item id NP0102, and the confirmation toast names its
		// title.
		AppRunner.waitFor("the delivery", () -> JournalEndpoints.deliveries.contains("NP0102"));
		AppRunner.waitFor("its message", () -> "\u300a图书馆夜间开放受欢迎\u300b will be sent to your e-mail address."
				.equals(ShadowToast.getTextOfLatestToast()));
		// The address typed in the dialog is now the account's e-mail.
		assertEquals("wangfang@mail.example", AccountManager.getInstance().getEmail());
	}

	@Test
	public void calendarMarksTheDaysWithIssuesAndADayOpensItsItems() throws Exception {
		NPCalendarActivity calendar = openCalendar();
		CalendarView view = calendar.calendarView;
		// openCalendar lands on the latest month, May 2013, and the calendar's year list covers
		// 2012 and 2013.
		assertEquals("五月 2013", AppRunner.text(calendar, R.id.tvYearMonth));
		assertEquals(Arrays.asList(2012, 2013), view.getYearList());
		// The latest month has no next one.
		assertFalse(calendar.findViewById(R.id.ibtnNextMonth).isEnabled());
		AppRunner.idle();
		AppRunner.screenshot(calendar, "newspaper-calendar");

		// A day without an issue does nothing; the 6th opens its two items.
		tapDay(view, 2013, 4, 7);
		assertNull(shadowOf(calendar).getNextStartedActivity());
		tapDay(view, 2013, 4, 6);
		SearchNewspaperActivity day = AppRunner.next(calendar, SearchNewspaperActivity.class);
		// Both the total and the loaded rows reach 2 before the titles are read; the title bar
		// joins the newspaper name and the date.
		AppRunner.waitFor("the day's items", () -> day.totalCount == 2 && day.resultList.size() == 2);
		assertEquals(Arrays.asList("全民阅读活动在各地展开", "图书馆夜间开放受欢迎"), titles(day.resultList));
		assertEquals("光明日报>2013.5.6", day.titleView.getText().toString());
		AppRunner.screenshot(day, "newspaper-day");

		// April had no issue: none of its days is marked.
		AppRunner.click(calendar, R.id.ibtnPreviousMonth);
		assertEquals("四月 2013", AppRunner.text(calendar, R.id.tvYearMonth));
		AppRunner.idle();
		// April has 30 days, and no tap on any of them may start an activity.
		for (int d = 1; d <= 30; d++) {
			tapDay(view, 2013, 3, d);
			assertNull(shadowOf(calendar).getNextStartedActivity());
		}
		AppRunner.screenshot(calendar, "newspaper-calendar-april");
	}

	@Test
	public void yearAndMonthWheelsGoToAnEarlierIssue() throws Exception {
		NPCalendarActivity calendar = openCalendar();
		CalendarView view = calendar.calendarView;
		// The month wheel must hold five months of 2013 before the picker is opened.
		AppRunner.waitFor("the months of 2013", () -> calendar.monthWheel.getAdapter() != null
				&& calendar.monthWheel.getAdapter().getItemCount() == 5);
		// Tapping the month label shows the picker, with the latest year and month first on each
		// wheel.
		AppRunner.click(calendar, R.id.tvYearMonth);
		assertEquals(View.VISIBLE, calendar.findViewById(R.id.setCalendarYearMonth).getVisibility());
		assertEquals("2013", calendar.yearWheel.getAdapter().getItem(0));
		assertEquals("5", calendar.monthWheel.getAdapter().getItem(0));

		// 2012 on the year wheel brings its months; its December is the first on the month wheel.
		calendar.yearWheel.setCurrentItem(1);
		// Only the wheel's position is set, and the activity's own scroll-end callback is then
		// called by hand; 2012 fills the month wheel with its twelve months, December first.
		calendar.onScrollingFinished(calendar.yearWheel);
		AppRunner.waitFor("the months of 2012", () -> calendar.monthWheel.getAdapter().getItemCount() == 12);
		assertEquals("12", calendar.monthWheel.getAdapter().getItem(0));
		AppRunner.screenshot(calendar, "newspaper-wheels");
		// OK moves the calendar to the first month on the wheel, December 2012.
		AppRunner.click(calendar, R.id.btnOk);
		assertEquals("十二月 2012", AppRunner.text(calendar, R.id.tvYearMonth));

		// Its 28th has an issue.
		AppRunner.waitFor("the days of December", () -> {
			tapDay(view, 2012, 11, 28);
			return shadowOf(calendar).peekNextStartedActivity() != null;
		});
		SearchNewspaperActivity day = AppRunner.next(calendar, SearchNewspaperActivity.class);
		AppRunner.waitFor("the day's item", () -> day.resultList.size() == 1);
		assertEquals(Arrays.asList("年度好书榜揭晓"), titles(day.resultList));
	}

	@Test
	public void keywordSearchFindsPagesAndNothingForAnUnknownWord() throws Exception {
		MainActivity main = AppRunner.startApp();
		ResourceChannelActivity channels = openNewspaperTab(main);
		SearchNewspaperActivity found = SearchTest.search(channels, "图书馆", SearchNewspaperActivity.class);
		AppRunner.waitFor("the hits", () -> found.totalCount == 2 && found.resultList.size() == 2);
		assertEquals(Arrays.asList("全民阅读活动在各地展开", "图书馆夜间开放受欢迎"), titles(found.resultList));
		AppRunner.screenshot(found, "newspaper-search");

		// The filter offers field and sort; newspapers have no language to choose.
		AppRunner.click(found, R.id.rlFilter);
		// The filter opens with All fields selected and its language row hidden.
		assertEquals("All fields", found.allFieldSpinner.getText().toString());
		assertEquals(View.GONE, found.languageLayout.getVisibility());

		SearchNewspaperActivity none = SearchTest.search(channels, "天文望远镜", SearchNewspaperActivity.class);
		AppRunner.waitFor("the empty answer", () -> none.waitView.getVisibility() == View.GONE
				&& "Nothing found. Try another keyword.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, none.resultList.size());
	}

	@Test
	public void pageViewerKeepsAFavouriteAndShares() throws Exception {
		ResourceChannelActivity channels = openNewspaperTab(AppRunner.startApp());
		SearchNewspaperActivity found = SearchTest.search(channels, "阅读", SearchNewspaperActivity.class);
		// The keyword matches one item.
		AppRunner.waitFor("the hit", () -> found.resultList.size() == 1);
		// Position 2 is where the single hit sits in this list; the favourite and share below are
		// those of NP0101.
		JournalTest.clickRow(found.listView, 2);
		NewsPaperWebViewer viewer = AppRunner.next(found, NewsPaperWebViewer.class);
		AppRunner.idle();
		WebView page = (WebView) viewer.findViewById(R.id.webview);
		// The page has loaded: favourite and share are offered.
		shadowOf(page).getWebViewClient().onPageFinished(page, viewer.url);
		assertTrue(viewer.collectButton.isEnabled());
		AppRunner.screenshot(viewer, "newspaper-page");

		// The favourite is kept under the page id NP0101 and confirmed with a toast.
		AppRunner.click(viewer, R.id.rss_read_collect);
		assertTrue(AccountManager.getInstance().isFavorite("NP0101"));
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

		AppRunner.click(viewer, R.id.rss_read_share);
		// Item 0 of the share choices starts the share activity; its ShareBean carries the item's
		// title and a url whose query names NP0101.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent share = shadowOf(viewer).getNextStartedActivity();
		ShareBean bean = (ShareBean) share.getSerializableExtra("shareBean");
		assertEquals("全民阅读活动在各地展开", bean.getTitle());
		assertTrue(bean.getUrl().startsWith("shareMediaType=6&dxNumber=NP0101&d="));
	}

	/**
	 * Like JournalTest.openJournalTab but from a given main screen: the newspaper tab counts as
	 * loaded once its adapter lists two entries.
	 */
	private static ResourceChannelActivity openNewspaperTab(MainActivity main) throws Exception {
		ResourceChannelActivity channels = SearchTest.openChannels(main);
		AppRunner.click(channels, R.id.llNewspaper);
		AppRunner.waitFor("the newspapers", () -> channels.resultList.getAdapter() != null
				&& channels.resultList.getAdapter().getCount() == 2);
		return channels;
	}

	/** The newspaper tab's categories (the newspapers), and the first newspaper's items. */
	private static NewspaperOneCategoryInfoActivity openNewspaper(MainActivity main) throws Exception {
		ResourceChannelActivity channels = openNewspaperTab(main);
		AppRunner.click(channels, R.id.llNavigation);
		CategoryActivity categories = AppRunner.next(channels, CategoryActivity.class);
		// The newspaper tab's categories are the newspapers themselves; the second one is checked
		// by name, and row 0 opens the first.
		AppRunner.waitFor("the newspapers", () -> categories.categories.size() == 2);
		assertEquals("中国青年报", categories.categories.get(1).getName());
		JournalTest.clickRow(categories.listView, 0);
		NewspaperOneCategoryInfoActivity paper = AppRunner.next(categories, NewspaperOneCategoryInfoActivity.class);
		// The items are read once loading has ended and at least one row is there.
		AppRunner.waitFor("the items", () -> paper.loadingView.getVisibility() == View.GONE && !paper.resultList.isEmpty());
		return paper;
	}

	/** The first newspaper's calendar on its latest month. */
	private static NPCalendarActivity openCalendar() throws Exception {
		NewspaperOneCategoryInfoActivity paper = openNewspaper(AppRunner.startApp());
		// jcButton on a newspaper opens its calendar, which is ready once its wait view is gone.
		AppRunner.click(paper, R.id.jcButton);
		NPCalendarActivity calendar = AppRunner.next(paper, NPCalendarActivity.class);
		AppRunner.waitFor("the latest month",
				() -> calendar.calendarView.findViewById(R.id.calendarWait).getVisibility() == View.GONE);
		return calendar;
	}

	/** Taps the calendar's cell of a day (month from 0) as a finger would. */
	private static void tapDay(CalendarView view, int year, int month, int day) {
		// Assumes the grid lays cells out from its padding edge at the cell_width and cell_height
		// dimensions, with weeks starting on Sunday as in MonthDisplayHelper's two-argument
		// constructor.
		View grid = view.findViewById(R.id.calendar);
		MonthDisplayHelper helper = new MonthDisplayHelper(year, month);
		float width = grid.getResources().getDimension(R.dimen.cell_width);
		float height = grid.getResources().getDimension(R.dimen.cell_height);
		// Aims at the cell's centre: 6 May 2013 is a Monday in the second week row, so column 1
		// and row 1 give x = paddingLeft + 1.5 × width and y = paddingTop + 1.5 × height.
		float x = grid.getPaddingLeft() + (helper.getColumnOf(day) + 0.5f) * width;
		float y = grid.getPaddingTop() + (helper.getRowOf(day) + 0.5f) * height;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRunner.idle();
	}

	/**
	 * Titles of result row maps, read through JournalTest.title.
	 */
	private static List<String> titles(List<Map<String, Object>> items) {
		List<String> titles = new ArrayList<String>();
		for (Map<String, Object> item : items) {
			titles.add(JournalTest.title(item));
		}
		return titles;
	}
}
