/*
 * Wires a search icon so that it opens CloudSearchActivity from a fragment with request code 1.
 * When that result comes back OK, it opens CloudSearchResultActivity with all the returned extras.
 * The last keyword and search type are static, so every launcher shares them and pre-fills them
 * into the next search.
 */
package com.gartetor.cloud.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

public class SearchLauncher implements View.OnClickListener {

	private Activity activity;
	private Fragment fragment;
	private ImageView searchIcon;

	private static String keyword;
	private static int searchType = 1;

	/**
	 * The search is started from the fragment, so that its result comes back to the fragment's
	 * onActivityResult.
	 */
	public SearchLauncher(Fragment fragment, ImageView searchIcon) {
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.searchIcon = searchIcon;
		this.searchIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(searchIcon)) {
			launchSearch();
		}
	}

	/**
	 * Must be called from the owning fragment's onActivityResult. Other request codes, cancelled
	 * results and null data are ignored.
	 */
	public void handleSearchResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				keyword = data.getStringExtra("keyword");
				searchType = data.getIntExtra("searchType", 1);
				launchResult(data.getExtras());
			}
		}
	}

	protected void launchSearch() {
		Intent intent = new Intent(activity, CloudSearchActivity.class);
		intent.putExtra("hint", "请输入关键词");
		intent.putExtra("isSearchOut", true);
		intent.putExtra("keyword", keyword);
		intent.putExtra("searchType", searchType);
		// Started through the fragment rather than the activity, so the result reaches the
		// fragment's onActivityResult.
		fragment.startActivityForResult(intent, 1);
	}

	protected void launchResult(Bundle extras) {
		Intent intent = new Intent(activity, CloudSearchResultActivity.class);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

}
