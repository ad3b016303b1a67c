/*
 * Search entry screen that hands a chosen keyword to the results screen for the current channel
 * and shows a channel-specific hint in the search box. onKeywordSelected lets the base class
 * handle the keyword first, then picks the results activity for channel, launches it through
 * startSearchActivity and logs one statistics event for that channel. A channel matching none of
 * the six tested constants launches nothing and logs nothing.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;

import com.gartetor.util.StatisticsLogger;
import com.gartetor.scholarship.R;

/**
 * 各类资源搜索主界面
 */
public class SearchChannelActivity extends BaseSearchActivity {

	@Override
	public void onKeywordSelected(String text) {
		super.onKeywordSelected(text);
		if (channel == CHANNEL_CHAPTER) {
			Intent intent = new Intent(this, SearchChapterActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logChapterSearch(this);
		} else if (channel == CHANNEL_BOOK) {
			Intent intent = new Intent(this, SearchBookActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logBookSearch(this);
		} else if (channel == CHANNEL_JOURNAL) {
			Intent intent = new Intent(this, SearchJournalActivity.class);
			// Only the journal search forwards this screen's own extras, plus type 0, so that
			// results screen sees what this screen was started with.
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("type", 0);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logJournalSearch(this);
		} else if (channel == CHANNEL_NEWSPAPER) {
			Intent intent = new Intent(this, SearchNewspaperActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logNewspaperSearch(this);
		} else if (channel == CHANNEL_THESIS) {
			Intent intent = new Intent(this, SearchThesisActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logThesisSearch(this);
		} else if (channel == CHANNEL_VIDEO) {
			Intent intent = new Intent(this, SearchVideoActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logVideoSearch(this);
		}
	}

	@Override
	protected String getSearchHint() {
		// The resource id starts at 0 and is set only for the six channels tested below.
		int resId = 0;
		if (channel == CHANNEL_CHAPTER) {
			resId = R.string.please_input_chapter_keyword;
		} else if (channel == CHANNEL_BOOK) {
			resId = R.string.please_input_book_keyword;
		} else if (channel == CHANNEL_JOURNAL) {
			resId = R.string.please_input_journal_keyword;
		} else if (channel == CHANNEL_NEWSPAPER) {
			resId = R.string.please_input_newspaper_keyword;
		} else if (channel == CHANNEL_VIDEO) {
			resId = R.string.please_input_video_keyword;
		} else if (channel == CHANNEL_THESIS) {
			resId = R.string.please_input_thesis_keyword;
		}
		return getString(resId);
	}

}
