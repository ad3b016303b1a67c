/*
 * Hosts a search box above one swappable fragment in the fragment container, starting with a
 * ClearHistoryFragment for the channel taken from the launching intent. The keyboard's action key,
 * the search icon and the search button all lead to performSearch. It saves the keyword, hands it
 * to the current fragment when that fragment implements ResultCallback, then rewrites the box and
 * hides the keyboard. Spoken text comes back through onActivityResult under request code 100.
 * Subclasses supply the hint and call startSearchActivity or launchWithPath, which start the next
 * screen and finish this one with RESULT_OK.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragmentActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.ui.SpeechActivity;

public abstract class BaseSearchActivity extends BaseFragmentActivity 
		implements View.OnClickListener, TextView.OnEditorActionListener, KeywordSelectListener {
	
	private static final String TAG = BaseSearchActivity.class.getSimpleName();
	
	/**
	 * Fixed at class load from ChannelConstants.CHANNELS, which must have at least six entries.
	 */
	public static final int CHANNEL_BOOK = ChannelConstants.CHANNELS[0];
	public static final int CHANNEL_CHAPTER = ChannelConstants.CHANNELS[1];
	public static final int CHANNEL_JOURNAL = ChannelConstants.CHANNELS[2]; 
	public static final int CHANNEL_NEWSPAPER = ChannelConstants.CHANNELS[3];
	public static final int CHANNEL_VIDEO = ChannelConstants.CHANNELS[4];
	public static final int CHANNEL_THESIS = ChannelConstants.CHANNELS[5];

	private ImageView speakButton; 
	protected EditText searchInput; 
	private ImageView deleteButton;
	private ImageView searchIcon;
	private Button searchButton;

	/**
	 * Keyword of the last accepted search or speech result. onResume writes it into the box after
	 * the intent's keyword, so it wins when both are set.
	 */
	private String lastKeyword;
	
	/**
	 * Channel id from the intent extra "channel", defaulting to CHANNEL_BOOK, and passed to
	 * ClearHistoryFragment.newInstance.
	 */
	protected int channel;
	/**
	 * The fragment last added to the container; switchFragment keeps this in step with what it
	 * adds.
	 */
	protected Fragment currentFragment;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_channel);
		
		// Views must be looked up before the listeners below are attached, because the fields stay
		// null until then.
		initViews();
		
		searchInput.setOnEditorActionListener(this);
		searchInput.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		
		// Read before the first fragment is built, so createFragment sees the intent's channel.
		channel = getIntent().getIntExtra("channel", CHANNEL_BOOK);
		searchInput.setHint(getSearchHint());
		
		// After a configuration change the fragment manager restores the old fragment into the
		// container, and reusing it avoids stacking a second one on top.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (restored != null) {
			currentFragment = restored;
		} else {
			switchFragment(createFragment());
		}
	}
	
	/**
	 * Text shown in the empty search box; onCreate calls it once.
	 */
	protected abstract String getSearchHint();

	/**
	 * performSearch also calls this after each search. The cursor goes to the end of the keyword,
	 * e.g. "math" gives selection 4, and the keyword must not be null because length() is called
	 * on it.
	 */
	@Override
	public void onKeywordSelected(String keyword) {
		// 设置搜索框的关键字
		searchInput.setText(keyword);
		searchInput.setSelection(keyword.length());
		
		hideKeyboard();
	}

	private Fragment createFragment() {
		return ClearHistoryFragment.newInstance(channel);
	}

	/**
	 * Removes the old fragment and adds the new one in two separate commits, updating
	 * currentFragment in between so it always names the fragment just added.
	 */
	protected void switchFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		// 删除原有fragment
		if (currentFragment != null) {
			fm.beginTransaction().remove(currentFragment).commit();
		}
		// 添加新的fragment
		currentFragment = fragment;
		fm.beginTransaction().add(R.id.fragmentContainer,
				currentFragment).commit(); 
	}

	private void initViews() {
		speakButton = (ImageView) findViewById(R.id.ivSpeak);
		searchInput = (EditText) findViewById(R.id.etSearch);
		deleteButton = (ImageView) findViewById(R.id.ivDelete);
		searchIcon = (ImageView) findViewById(R.id.ivSearch);
		searchButton = (Button) findViewById(R.id.btnSearch);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivSearch || id == R.id.btnSearch) {

			performSearch();
			
		} else if (id == R.id.ivDelete) {

			searchInput.setText("");

		} else if (id == R.id.ivSpeak) {
			
			// Request code 100 is the value onActivityResult matches to read the spoken text.
			startActivityForResult(new Intent(this, SpeechActivity.class), 100);
			
		} else if (id == R.id.etSearch) {
			
			Logger.debug(TAG, "onClick etSearch");
			// Tapping the box brings back the history fragment unless one is already showing, so
			// repeated taps don't rebuild it.
			if (!(currentFragment instanceof ClearHistoryFragment)) {
				Fragment fragment = createFragment();
				switchFragment(fragment);
			}
			
		} 
	}

	/**
	 * Returns true in every case, so the editor event is consumed even when no search starts.
	 * Enter only counts on ACTION_UP, so the down event of the same key press does not also
	 * search.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP
						&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			performSearch();
		}
		return true;
	}

	/**
	 * 执行搜索
	 */
	private void performSearch() {
		// An empty box shows a toast and returns without changing any state.
		String keyword = searchInput.getText().toString();
		if (keyword == null || keyword.equals("")) {
			ToastUtils.showToast(this, "请输入搜索内容");
			return;
		}
		// Stored before the fragment is notified, so onResume can restore it later.
		lastKeyword = keyword;
		if (currentFragment != null && currentFragment instanceof ResultCallback) {
			((ResultCallback) currentFragment).onResult(keyword);
		}
		// Reuses the selection handler to rewrite the box, move the cursor and hide the keyboard.
		onKeywordSelected(keyword);
	}
	
	/**
	 * 隐藏软键盘 
	 */
	private void hideKeyboard() {
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		if (im.isActive()) {
			im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}
	
	/**
	 * Adds the channel and keyword to the caller's intent, starts it and finishes this screen with
	 * isFinish set to true.
	 */
	protected void startSearchActivity(Intent intent, String keyword, int requestCode) {
		intent.putExtra("channel", channel);
		intent.putExtra("searchKeyWord", keyword);

		startActivity(intent);
		finishWithResult(true);
	}
	
	/**
	 * Like startSearchActivity, but it passes only a search path and adds no channel or keyword.
	 */
	protected void launchWithPath(Intent intent, String path) {
		intent.putExtra("searchPath", path);
		startActivity(intent);
		finishWithResult(true);
	}
	
	protected void onPause() {
		super.onPause();
		StatisticsLogger.onPause(this);
	}
	
	/**
	 * Restores the text in two steps: the intent's searchKeyWord first, then lastKeyword over it.
	 * With extra "a" and lastKeyword "b" the box shows "b" and the cursor sits at 1.
	 */
	protected void onResume() {
		super.onResume();
		StatisticsLogger.onResume(this);
		
		final String extra = getIntent().getStringExtra("searchKeyWord");
		if (!StringUtils.isEmpty(extra)) {
			searchInput.setText(extra);
		}
		if (!StringUtils.isEmpty(lastKeyword) && searchInput != null) {
			searchInput.setText(lastKeyword);
		}
		searchInput.setSelection(searchInput.getText().length());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the speech request with RESULT_OK is handled, and the spoken text becomes both the
		// box text and lastKeyword.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				String result = data.getStringExtra("result");
				lastKeyword = result;
				searchInput.setText(result);
			}
		}
	}

	/**
	 * Every finish, including the one in finishWithResult, uses the hold and alpha_out transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.alpha_out);
	}
	
	/**
	 * Returns the current box text and the isFinish flag as RESULT_OK, so a caller that reads
	 * isFinish can close itself too.
	 */
	public void finishWithResult(boolean isSearch) {
		Intent intent = new Intent();
		intent.putExtra("searchKeyWord", searchInput.getText().toString());
		intent.putExtra("isFinish", isSearch);
		setResult(RESULT_OK, intent);
		finish();
	} 
}
