package com.gartetor.bookstore.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.bookstore.loader.OpdsLoader;
import com.gartetor.bookstore.model.PageInfo;

/**
 * Holds one site page's views and its loading state: cancelled, loadingMore and page info.
 */
class SiteViews {

	final OpdsSiteActivity activity;
	
	View headerView;
	RelativeLayout footerView;
	ListView listView;
	
	OpdsItemAdapter adapter;
	
	ImageView loadingView;
	ImageView refreshView;
	TextView summaryView;
	Button button;
	
	/**
	 * Checked by SiteInfoThread so no message is posted for a cancelled site.
	 */
	boolean cancelled;
	/**
	 * Set while a next page is loading; callbacks set it back to false.
	 */
	boolean loadingMore;
	OpdsLoader store;
	OpdsLoader cachedStore;
	
	int index;
	PageInfo pageInfo;
	
	SiteViews(OpdsSiteActivity activity) {
		this.activity = activity;
		this.cancelled = false;
		this.loadingMore = false;
	}
	
}
