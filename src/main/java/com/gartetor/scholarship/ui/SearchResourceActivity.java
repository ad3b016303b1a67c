/*
 * Shows the search entry screen and passes the typed keyword to the search screen chosen by
 * searchType, which starts at 1. A tap on the search icon or search row, or a search, done, next
 * or Enter action from the keyboard, runs search, which rejects empty text with a toast. The
 * screen closes through finishWithResult: true after a search screen is started, false when the
 * user backs out, taps the empty area or touches below the search area. The select bar gets
 * ScrollToBottomTask posted at once and ScrollToTopTask after 1000 ms.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.widget.OnSelectBarListener;
import com.gartetor.scholarship.widget.SelectBar;


public class SearchResourceActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener,
		TextView.OnEditorActionListener {
	/**
	 * Picks the target in searchWith: 0 chapter, 1 book, 2 journal, 3 newspaper, 4 video, 5 thesis
	 * search; any other value starts nothing.
	 */
	int searchType = 1;
	/**
	 * Height in dp of the top area; a press below it closes the screen.
	 */
	private int topMarginDp = 170;
	protected EditText searchInput;
	private ImageView searchButton;
	private ImageView deleteButton;
	private LinearLayout searchLayout;
	private LinearLayout emptyLayout;
	SelectBar selectBar;
	private String searchPath;
	private Intent nextIntent;
	OnSelectBarListener selectedViewListener = new CategoryClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_channel_resource);

		bindViews();
		// post queues the first task on the bar's message queue; the second runs about 1000 ms
		// later.
		selectBar.post(new ScrollToBottomTask(this));
		selectBar.postDelayed(new ScrollToTopTask(this), 1000);
		searchButton.setOnClickListener(this);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(this);
		deleteButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		selectBar.setSelectedViewOnClickListener(selectedViewListener);
		emptyLayout.setOnClickListener(this);
	}

	private void bindViews() {
		searchInput = (EditText) findViewById(R.id.etSearch);
		deleteButton = (ImageView) findViewById(R.id.ivDelete);
		searchButton = (ImageView) findViewById(R.id.ivSearch);
		searchLayout = (LinearLayout) findViewById(R.id.llSearch);
		selectBar = (SelectBar) findViewById(R.id.selectBar);
		emptyLayout = (LinearLayout) findViewById(R.id.llNull);
	}

	@Override
	public void onClick(View view) {
		// The search icon and the search row both search; the delete icon only clears the text;
		// the empty area closes with false.
		int id = view.getId();
		if (id == R.id.ivSearch) {
			search();
		} else if (id == R.id.ivDelete) {
			searchInput.setText("");
		} else if (id == R.id.llSearch) {
			search();
		} else if (id == R.id.llNull) {
			finishWithResult(false);
		}
	}

	protected void search() {
		String content = searchInput.getText().toString();
		// Whitespace-only text is not empty, so it is still searched.
		if (content == null || content.equals("")) {
			ToastUtils.showToast(this, "请输入搜索内容");
		} else {
			// The search screens encode the keyword for their own addresses.
			searchWith(content);
		}
	}

	/**
	 * Each search screen gets the keyword under "searchKeyWord"; any other type does nothing.
	 */
	private void searchWith(String searchKeyword) {
		switch (searchType) {
		case 0:
			nextIntent = new Intent(this, SearchChapterActivity.class);
			launchSearch(nextIntent, searchKeyword);
			StatisticsLogger.logChapterSearch(this);
			break;
		case 1:
			nextIntent = new Intent(this, SearchBookActivity.class);
			launchSearch(nextIntent, searchKeyword);
			StatisticsLogger.logBookSearch(this);
			break;
		// Journal and video searches skip launchSearch, so they get no channel extra; journals
		// also get type 0.
		case 2:
			nextIntent = new Intent(this, SearchJournalActivity.class);
			nextIntent.putExtra("searchKeyWord", searchKeyword);
			nextIntent.putExtra("type", 0);
			startActivity(nextIntent);
			// finish only schedules the close, so the statistics call below still runs.
			finishWithResult(true);
			StatisticsLogger.logJournalSearch(this);
			break;
		case 3:
			nextIntent = new Intent(this, SearchNewspaperActivity.class);
			launchSearch(nextIntent, searchKeyword);
			StatisticsLogger.logNewspaperSearch(this);
			break;
		case 4:
			nextIntent = new Intent(this, SearchVideoActivity.class);
			nextIntent.putExtra("searchKeyWord", searchKeyword);
			startActivity(nextIntent);
			finishWithResult(true);
			StatisticsLogger.logVideoSearch(this);
			break;
		case 5:
			nextIntent = new Intent(this, SearchThesisActivity.class);
			launchSearch(nextIntent, searchKeyword);
			StatisticsLogger.logThesisSearch(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Shared launch path: adds searchType as channel along with the keyword, starts the screen and
	 * closes this one with true.
	 */
	private void launchSearch(Intent intent, String searchKeyword) {
		intent.putExtra("channel", searchType);
		intent.putExtra("searchKeyWord", searchKeyword);
		startActivity(intent);
		finishWithResult(true);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done and next actions from the keyboard, or the release of an Enter key, all
		// trigger search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			search();
		}
		// Returns true for every action, so the editor never handles any itself, including the
		// Enter press that comes before its release.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back reports false instead of doing the default finish.
		finishWithResult(false);
	}

	// A touch below the search area closes the screen
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the press is checked; its y is in pixels, so the dp margin is converted first.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getY() > DisplayUtil.dpToPx(this, topMarginDp)) {
			finishWithResult(false);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Same test as onTouchEvent, but this always returns true, consuming every event it
		// receives.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				&& event.getY() > DisplayUtil.dpToPx(this, topMarginDp)) {
			finishWithResult(false);
		}
		return true;
	}

	/**
	 * Passes isFinish back to the caller and closes this screen.
	 */
	public void finishWithResult(boolean isFinish) {
		Intent goBack = new Intent();
		goBack.putExtra("isFinish", isFinish);
		// RESULT_OK is set even when the user backs out; callers read isFinish to tell a started
		// search from a back-out.
		setResult(Activity.RESULT_OK, goBack);
		finish();
		// A custom exit animation replaces the default one.
		overridePendingTransition(R.anim.hold, R.anim.alpha_out);
	}
	
}
