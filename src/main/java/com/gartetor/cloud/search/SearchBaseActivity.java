/*
 * Base search screen: an input box with clear, voice and search controls above a
 * SearchHistoryFragment in fragmentContainer. The search icon, the button and keyboard actions all
 * go through submitSearch. submitSearch rejects empty text, records the keyword in the history
 * fragment and calls onSearchSubmitted, the hook that subclasses override. Voice input starts
 * SpeechActivity with request code 100 and puts its result text in the box. finishWithResult
 * returns the box text plus any extras as RESULT_OK.
 */
package com.gartetor.cloud.search;

import android.app.Activity;
import android.content.Context;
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

import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.R;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

public class SearchBaseActivity extends BaseActivity implements
		View.OnClickListener, TextView.OnEditorActionListener, SearchListener {

	protected EditText searchInput;
	protected ImageView deleteIcon;
	protected ImageView speakIcon;
	protected ImageView searchIcon;
	protected Button searchButton;

	/**
	 * Last submitted or spoken keyword; onResume puts it back into the box.
	 */
	protected String keyword;
	/**
	 * Read from the intent, defaulting to 0, and passed to the history fragment.
	 */
	protected int channel;

	protected SearchHistoryFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloud_search);
		// Subclasses extend initViews, so views found there exist before the listener and hint are
		// set on the input.
		initViews();
		if (searchInput != null) {
			searchInput.setOnEditorActionListener(this);
			searchInput.setHint(getSearchHint());
		}
		channel = getIntent().getIntExtra("channel", 0);
		// After recreation the fragment manager has already restored the fragment, so it is reused
		// instead of adding a second one.
		Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (restored instanceof SearchHistoryFragment) {
			resultFragment = (SearchHistoryFragment) restored;
		} else {
			switchFragment(createDefaultFragment());
		}
	}

	protected void initViews() {
		speakIcon = (ImageView) findViewById(R.id.ivSpeak);
		searchInput = (EditText) findViewById(R.id.etSearch);
		deleteIcon = (ImageView) findViewById(R.id.ivDelete);
		searchIcon = (ImageView) findViewById(R.id.ivSearch);
		searchButton = (Button) findViewById(R.id.btnSearch);

		bindClick(searchInput);
		bindClick(speakIcon);
		bindClick(deleteIcon);
		bindClick(searchIcon);
		bindClick(searchButton);
	}

	/**
	 * Accepts null so that layouts lacking one of the controls still work.
	 */
	protected void bindClick(View v) {
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onSearchSubmitted(String keyword) {
		// Shows the submitted keyword with the cursor at its end and hides the keyboard;
		// subclasses call this through super.
		searchInput.setText(keyword);
		searchInput.setSelection(keyword.length());
		hideKeyboard();
	}

	private Fragment createDefaultFragment() {
		return SearchHistoryFragment.newInstance(channel);
	}

	/**
	 * Removes the current fragment and adds the new one. The cast means the argument must be a
	 * SearchHistoryFragment.
	 */
	protected void switchFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		if (resultFragment != null) {
			fm.beginTransaction().remove(resultFragment).commit();
		}
		resultFragment = (SearchHistoryFragment) fragment;
		fm.beginTransaction().add(R.id.fragmentContainer, resultFragment)
				.commit();
	}

	protected String getSearchHint() {
		return getString(R.string.search_tip);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivSearch) {
			submitSearch();
		} else if (id == R.id.ivDelete) {
			searchInput.setText("");
		} else if (id == R.id.ivSpeak) {
			Intent intent = new Intent(this, SpeechActivity.class);
			startActivityForResult(intent, 100);
		} else if (id == R.id.btnSearch) {
			submitSearch();
		} else if (id == R.id.etSearch) {
			// Because resultFragment is declared as SearchHistoryFragment, this is true only when
			// it is null, so tapping the box then adds the default history fragment.
			if (!(resultFragment instanceof SearchHistoryFragment)) {
				switchFragment(createDefaultFragment());
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done and next actions, and an Enter key release, all submit. Returning true
		// consumes every editor action, including the ones ignored here.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			submitSearch();
		}
		return true;
	}

	private void submitSearch() {
		String text = searchInput.getText().toString();
		// Empty input shows a prompt toast and changes neither keyword nor history.
		if (text == null || text.equals("")) {
			ToastUtils.showToast(this, "请输入搜索内容");
			return;
		}
		keyword = text;
		if (resultFragment != null) {
			resultFragment.saveKeyword(text);
		}
		onSearchSubmitted(text);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The intent keyword is applied first, and a keyword set in this session then overrides
		// it. For example, intent "a" and a spoken "b" leave "b" in the box.
		String getKeyword = getIntent().getStringExtra("keyword");
		if (!StringUtils.isEmpty(getKeyword)) {
			searchInput.setText(getKeyword);
		}
		if (!StringUtils.isEmpty(keyword) && searchInput != null) {
			searchInput.setText(keyword);
		}
		searchInput.setSelection(searchInput.getText().length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; only a successful voice result with data fills the box.
		if (requestCode == 100 && resultCode == -1 && data != null) {
			keyword = data.getStringExtra("result");
			searchInput.setText(keyword);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.alpha_out);
	}

	/**
	 * The extras are added after keyword and isFinish, so an extras entry with either name
	 * replaces the value set here.
	 */
	public void finishWithResult(Bundle extras, boolean isFinish) {
		Intent intent = new Intent();
		intent.putExtra("keyword", searchInput.getText().toString());
		intent.putExtra("isFinish", isFinish);
		if (extras != null) {
			intent.putExtras(extras);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
