/*
 * Hosts a single detail fragment that fills the activity's content area, copying the launching
 * intent's extras into that fragment's arguments under the same keys. The fragment is created only
 * when none is already in the content area, so a recreated activity keeps its restored fragment.
 * Activity results are forwarded to that fragment, and resume and pause are reported to
 * StatisticsLogger. Every finish hands RESULT_OK back to the caller.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.chaoxing.core.BaseActivity;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.scholarship.R;

public class BookDetailActivity extends BaseActivity{

	/**
	 * Keys shared by the launching intent and the fragment arguments: a caller puts extras under
	 * these names, and they are copied across unchanged.
	 */
	public static String typeKey = "type";
	public static String searchResultKey = "searchResultInfo";
	public static String bookTypeKey = "bookType";
	public static String dxNumberUrlKey = "dxNumberUrl";
	public static String dKey = "d";
	public static String languageKey = "language";
	public static String bookDetailUrlKey = "bookDetailUrlInfo";
	public static String jsonStringKey = "jsonString";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FragmentManager fm = this.getSupportFragmentManager();
		Fragment f = fm.findFragmentById(android.R.id.content);
		// After recreation the restored fragment is found here, so this check keeps a second copy
		// from being added on top of it.
		if(f == null){
			BookDetailFragment2 bookDetailFragment = new BookDetailFragment2();
			Bundle bundle = new Bundle();
			// Defaults apply when an extra is absent: type 0, book type 1 and language true.
			// String and parcelable extras stay null.
			bundle.putInt(typeKey, this.getIntent().getIntExtra(typeKey, 0));
			bundle.putParcelable(searchResultKey,this.getIntent().getParcelableExtra(searchResultKey));
			bundle.putInt(bookTypeKey, this.getIntent().getIntExtra(bookTypeKey, 1));
			bundle.putString(dxNumberUrlKey, this.getIntent().getStringExtra(dxNumberUrlKey));
			bundle.putString(dKey, this.getIntent().getStringExtra(dKey));
			bundle.putBoolean(languageKey, this.getIntent().getBooleanExtra(languageKey, true));
			bundle.putParcelable(bookDetailUrlKey, this.getIntent().getParcelableExtra(bookDetailUrlKey));
			bundle.putString(jsonStringKey, this.getIntent().getStringExtra(jsonStringKey));
			// Copied under a literal key, not one of the constants above.
			bundle.putString("detailUrl", this.getIntent().getStringExtra("detailUrl"));
			bookDetailFragment.setArguments(bundle);
			fm.beginTransaction().add(android.R.id.content, bookDetailFragment).commit();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The cast relies on BookDetailFragment2 being the only fragment type this activity adds
		// to the content area.
		BookDetailFragment2 f = (BookDetailFragment2)this.getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (f != null) {
			f.onActivityResult(requestCode, resultCode, data);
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
		// Every exit through finish, back presses included, reports RESULT_OK to the caller with
		// no data.
		setResult(RESULT_OK);
		super.finish();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
