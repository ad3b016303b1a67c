/*
 * Hosts a BookDetailFragment that fills the whole window for one book, passing on the BookInfo
 * from the launching intent as the fragment's argument. Usage statistics are recorded on pause and
 * on resume, and every exit reports RESULT_OK to the caller.
 */
package com.gartetor.bookstore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.util.StatisticsLogger;

public class OpdsBookDetailActivity extends BaseActivity {
	/**
	 * One key for both the intent extra and the fragment argument. BookStoreActivity uses it to
	 * send the book.
	 */
	public static String bookInfoKey = "bookInfo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(android.R.id.content);
		// A recreated activity already has the restored fragment in the content view, so a new
		// fragment is made only on first creation.
		if (fragment == null) {
			fragment = new BookDetailFragment();
			Bundle arg = new Bundle();
			BookInfo bookInfo = (BookInfo) getIntent().getParcelableExtra(bookInfoKey);
			arg.putParcelable(bookInfoKey, bookInfo);
			fragment.setArguments(arg);
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatisticsLogger.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatisticsLogger.onResume(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void finish() {
		setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
