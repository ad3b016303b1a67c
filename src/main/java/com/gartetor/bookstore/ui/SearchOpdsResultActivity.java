/*
 * Screen that shows a book list fragment for either a library search or a titled listing. A 'lib'
 * extra marks a search and supplies the title; otherwise the 'title' extra is used. The
 * searchPath, the keyword and the series id are forwarded to BookListFragment as arguments. The
 * back button and the back key both finish the screen with the same slide-out animation. A gesture
 * listener on the content layout also handles swipes.
 */
package com.gartetor.bookstore.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.widget.GestureRelativeLayout;

public class SearchOpdsResultActivity extends BaseActivity implements
		OnClickListener {

	private GestureDetector gestureDetector;
	private GestureRelativeLayout contentLayout;
	private ImageView backButton;
	private TextView titleView;
	private BookListFragment searchFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store_search);

		initViews();
		initSearchResult();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		contentLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		// Touches on the content layout go through this detector to SearchResultBackListener,
		// which gets the activity both as owner and as context.
		gestureDetector = new GestureDetector(this, new SearchResultBackListener(this, this));
		contentLayout.setGestureDetector(gestureDetector);
	}

	private void initSearchResult() {
		OpdsLibraryInfo libraryInfo = getIntent().getParcelableExtra("lib");
		String keyWord = getIntent().getStringExtra("keyWord");
		// A default of -1 marks a missing series id, and only non-negative values are forwarded to
		// the fragment.
		int seriesId = getIntent().getIntExtra("seriesId", -1);
		boolean isSearch = libraryInfo != null;
		if (isSearch) {
			titleView.setText(libraryInfo.getName());
		} else {
			String title = getIntent().getStringExtra("title");
			titleView.setText(title);
		}

		fragmentManager = this.getSupportFragmentManager();
		searchFragment = new BookListFragment();
		Bundle args = new Bundle();
		// searchUrl is always put, as null when the intent has no searchPath.
		args.putString("searchUrl", getIntent().getStringExtra("searchPath"));
		args.putBoolean("isSearch", isSearch);
		if (keyWord != null) {
			args.putString("keyWord", keyWord);
		}
		if (seriesId > -1) {
			args.putInt("seriesId", seriesId);
		}
		searchFragment.setArguments(args);

		// The fragment is only added when the container is empty, so a recreated activity keeps
		// the restored list fragment.
		if (fragmentManager.findFragmentById(R.id.nFragContainer) == null) {
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.nFragContainer, searchFragment);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * The back key finishes with the same animation as the back button instead of the default
	 * transition.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
