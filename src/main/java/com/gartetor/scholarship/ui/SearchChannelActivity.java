package com.gartetor.scholarship.ui;

import android.content.Intent;

import com.gartetor.util.StatisticsLogger;
import com.gartetor.scholarship.R;

/**
 * 各类资源搜索主界面
 */
public class SearchChannelActivity extends BaseSearchActivity {

	@Override
	public void onBookSelected(String text) {
		super.onBookSelected(text);
		if (channel == CHANNEL_TYPE_1) {
			// Each channel opens its own result screen and logs its own statistic; a channel
			// matching none of these branches does nothing beyond the super call.
			Intent intent = new Intent(this, SearchChapterActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logChapterSearch(this);
		} else if (channel == CHANNEL_TYPE_0) {
			Intent intent = new Intent(this, SearchBookActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logBookSearch(this);
		} else if (channel == CHANNEL_TYPE_2) {
			Intent intent = new Intent(this, SearchJournalActivity.class);
			// Only the journal channel forwards all of this screen's extras, so the journal screen
			// sees what this one was started with, plus type 0.
			intent.putExtras(getIntent().getExtras());
			intent.putExtra("type", 0);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logJournalSearch(this);
		} else if (channel == CHANNEL_TYPE_3) {
			Intent intent = new Intent(this, SearchNewspaperActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logNewspaperSearch(this);
		} else if (channel == CHANNEL_TYPE_5) {
			Intent intent = new Intent(this, SearchThesisActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logThesisSearch(this);
		} else if (channel == CHANNEL_TYPE_4) {
			Intent intent = new Intent(this, SearchVideoActivity.class);
			startSearchActivity(intent, text, channel);

			StatisticsLogger.logVideoSearch(this);
		}
	}

	@Override
	protected String getSearchHint() {
		// If channel matches no branch, resId stays 0 and getString(0) throws, so every channel
		// reaching this screen must be listed here.
		int resId = 0;
		if (channel == CHANNEL_TYPE_1) {
			resId = R.string.please_input_chapter_keyword;
		} else if (channel == CHANNEL_TYPE_0) {
			resId = R.string.please_input_book_keyword;
		} else if (channel == CHANNEL_TYPE_2) {
			resId = R.string.please_input_journal_keyword;
		} else if (channel == CHANNEL_TYPE_3) {
			resId = R.string.please_input_newspaper_keyword;
		} else if (channel == CHANNEL_TYPE_4) {
			resId = R.string.please_input_video_keyword;
		} else if (channel == CHANNEL_TYPE_5) {
			resId = R.string.please_input_thesis_keyword;
		}
		return getString(resId);
	}

}
