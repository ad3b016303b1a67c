/*
 * Search screen that adds a type selector to the base search. searchType 1 means files and 2 means
 * disks. It is read from the launching intent and changed through SearchTypePopup, whose dismissal
 * refreshes the label. Submitting a keyword finishes the screen and returns the keyword together
 * with searchType.
 */
package com.gartetor.cloud.search;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaoxing.core.util.ViewUtil;
import com.gartetor.util.DisplayUtil;

public class CloudSearchActivity extends SearchBaseActivity {

	/**
	 * Package-visible so that SearchTypePopup can write the chosen type into it directly.
	 */
	int searchType = 1;

	private TextView searchTypeView;
	private SearchTypePopup typePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		super.initViews();
		searchType = getIntent().getIntExtra("searchType", 1);
		searchTypeView = ViewUtil.findView(this, getViewId("tvSearchType"));
		bindClick(searchTypeView);
		updateSearchTypeText();
	}

	/**
	 * Values other than 1 and 2 leave the label text unchanged.
	 */
	protected void updateSearchTypeText() {
		if (searchType == 1) {
			searchTypeView.setText(getStringId("cloud_file"));
		} else if (searchType == 2) {
			searchTypeView.setText(getStringId("cloud_disk"));
		}
	}

	@Override
	public void onSearchSubmitted(String keyword) {
		super.onSearchSubmitted(keyword);
		Bundle bundle = new Bundle();
		bundle.putInt("searchType", searchType);
		finishWithResult(bundle, true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(searchTypeView)) {
			showSearchTypePopup();
		}
	}

	private void showSearchTypePopup() {
		if (typePopup == null) {
			typePopup = new SearchTypePopup(this, this);
			typePopup.setOnDismissListener(new SearchTypeDismissListener(this));
		}
		// Opens the menu below the label, offset 25dp to the right and 10dp down.
		typePopup.showAsDropDown(searchTypeView, DisplayUtil.dpToPx(this, 25.0F),
				DisplayUtil.dpToPx(this, 10.0F));
	}

}
