/*
 * Walks the video screens of the resource channels from the main screen: the video tab's
 * recommended series, a video category's list, and the keyword search with a repeat search and a
 * swipe that closes the results. It also opens the player both from the tab and from the search
 * results. Every test starts from openVideoTab, and rows are read by building each view from the
 * list's adapter and taking its tvSearchRstTitle text.
 */
package com.gartetor.scholarship.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.video.player.SsvideoPlayerActivity;
import com.gartetor.AppRunner;
import com.gartetor.scholarship.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The videos of the resource channels, from the main screen against the stand-in server: the
 * recommended series of the video tab, the video categories, the video search and the player.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

	@Test
	public void videoTabListsRecommendedSeriesWithCovers() throws Exception {
		ResourceChannelActivity channels = openVideoTab();
		assertEquals(Arrays.asList("中国古代史十讲", "近代中国的变迁", "唐诗的意境", "宇宙的起源"), titles(channels.resultList));
		ListView list = channels.resultList;
		// The row view is rebuilt on each poll, so the wait ends once a freshly bound row gets its
		// cover drawable.
		AppRunner.waitFor("covers", () -> ((ImageView) row(list, 0).findViewById(R.id.ivSearchRstCover)).getDrawable() != null);
		assertEquals("主讲人：王明远", AppRunner.text(row(list, 0), R.id.tvSearchRstAuthor));
		AppRunner.screenshot(channels, "video-tab");
	}

	@Test
	public void categoryListsItsVideos() throws Exception {
		ResourceChannelActivity channels = openVideoTab();
		// The navigation button opens the video categories; the second of the three lists three
		// videos, with the total and the loaded rows both at 3.
		AppRunner.click(channels, R.id.llNavigation);
		CategoryActivity categories = AppRunner.next(channels, CategoryActivity.class);
		AppRunner.waitFor("categories", () -> categories.categories.size() == 3);
		assertEquals("文学鉴赏", categories.categories.get(1).getName());
		AppRunner.screenshot(categories, "video-categories");

		JournalTest.clickRow(categories.listView, 1);
		SearchVideoActivity videos = AppRunner.next(categories, SearchVideoActivity.class);
		AppRunner.waitFor("the category's videos", () -> videos.results.size() == 3 && videos.totalCount == 3);
		assertEquals(Arrays.asList("唐诗的意境", "红楼梦人物谈", "宋词与历史"), titles(videos.adapter));
		AppRunner.screenshot(videos, "video-category-list");
	}

	@Test
	public void keywordFindsVideosAndAnotherNone() throws Exception {
		ResourceChannelActivity channels = openVideoTab();
		SearchVideoActivity found = SearchTest.search(channels, "历史", SearchVideoActivity.class);
		AppRunner.waitFor("the hits", () -> found.results.size() == 3 && found.countLayout.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("丝绸之路的历史", "宋词与历史", "计算机的历史"), titles(found.adapter));
		// The count label is compared with the search_result_count string formatted with 3.
		assertEquals(found.getString(R.string.search_result_count, 3), found.countText.getText().toString());
		AppRunner.waitFor("the covers", () -> ((ImageView) found.adapter.getView(0, null, null)
				.findViewById(R.id.ivSearchRstCover)).getDrawable() != null);
		AppRunner.screenshot(found, "video-search");

		// A new search from the results' search box.
		found.searchLayout.performClick();
		SearchVideoActivity none = SearchTest.search(AppRunner.next(found, SearchChannelActivity.class), "天文望远镜",
				SearchVideoActivity.class);
		AppRunner.waitFor("the empty answer", () -> none.waitView.getVisibility() == View.GONE
				&& none.getString(R.string.no_search_result_try_other_keyword).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, none.results.size());
		AppRunner.screenshot(none, "video-search-none");

		// A swipe to the right closes the results.
		swipeRight(none);
		// swipeRight moves 360 px to the right and only 10 px down, and the results activity is
		// then finishing.
		assertTrue(none.isFinishing());
	}

	@Test
	public void videoOpensThePlayerWithItsTitle() throws Exception {
		ResourceChannelActivity channels = openVideoTab();
		// Row 2 is the third series listed by the tab.
		JournalTest.clickRow(channels.resultList, 2);
		SsvideoPlayerActivity player = AppRunner.next(channels, SsvideoPlayerActivity.class);
		// The player's first two text views show the title and the video's play URL.
		assertEquals(Arrays.asList("唐诗的意境", "http://mc.m.library.example/video/play/v2001.mp4"), playerTexts(player));

		SearchVideoActivity found = SearchTest.search(channels, "张若兰", SearchVideoActivity.class);
		AppRunner.waitFor("the hits", () -> found.results.size() == 2);
		// The two header rows come first.
		JournalTest.clickRow((ListView) found.findViewById(R.id.lvContent), 3);
		player = AppRunner.next(found, SsvideoPlayerActivity.class);
		assertEquals("宋词与历史", playerTexts(player).get(0));
	}

	/** Main screen, the resource channels, the video tab with its series loaded. */
	private static ResourceChannelActivity openVideoTab() throws Exception {
		ResourceChannelActivity channels = SearchTest.openChannels();
		AppRunner.click(channels, R.id.llVideo);
		// The adapter must be the video adapter, not the one left by the tab shown before, and all
		// four series must be loaded.
		AppRunner.waitFor("the series", () -> channels.resultList.getAdapter() == channels.videoAdapter
				&& channels.videoList.size() == 4);
		return channels;
	}

	/**
	 * Builds a fresh row view from the adapter, with no recycled view.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> titles(ListView list) {
		return titles((ListAdapter) list.getAdapter());
	}

	/**
	 * Reads tvSearchRstTitle from each row the adapter counts.
	 */
	private static List<String> titles(ListAdapter adapter) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(AppRunner.text(adapter.getView(i, null, null), R.id.tvSearchRstTitle));
		}
		return titles;
	}

	/**
	 * The player's content root must be a LinearLayout whose first two children are TextViews,
	 * title then URL; assertNotNull fails if the content view has no child.
	 */
	private static List<String> playerTexts(SsvideoPlayerActivity player) {
		LinearLayout layout = (LinearLayout) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(layout);
		return Arrays.asList(((TextView) layout.getChildAt(0)).getText().toString(),
				((TextView) layout.getChildAt(1)).getText().toString());
	}

	/**
	 * A down at x 40, a move to 200 and an up at 400 within 60 ms, with y drifting only from 300
	 * to 310, make a quick rightward swipe dispatched to the activity itself, followed by
	 * AppRunner.idle.
	 */
	private static void swipeRight(SearchVideoActivity activity) {
		long start = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 40, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_MOVE, 200, 305, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 60, MotionEvent.ACTION_UP, 400, 310, 0));
		AppRunner.idle();
	}
}
