/*
 * Holds the views and load state of one site page, so the callbacks, listeners and handlers
 * working on that page share them.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.bookstore.opds.PageNavi;
import com.gartetor.bookstore.task.OpdsLoadTask;

class SiteViews {

	final OpdsSiteActivity activity;
	
	View waitView;
	RelativeLayout footerView;
	ListView listView;
	
	OpdsItemAdapter adapter;
	
	ImageView searchButton;
	ImageView backButton;
	TextView titleView;
	Button homeButton;
	
	/**
	 * Once set, SiteInfoThread posts no results for this page.
	 */
	boolean cancelled;
	/**
	 * Guards load-more; the load callbacks reset it to false only when a next page exists.
	 */
	boolean loadingMore;
	OpdsLoadTask loadTask;
	OpdsLoadTask moreTask;
	
	int itemCount;
	/**
	 * The next page saved after a load, which LoadMoreDialogListener puts back as the request's
	 * next page.
	 */
	PageNavi pageInfo;
	
	SiteViews(OpdsSiteActivity activity) {
		this.activity = activity;
		this.cancelled = false;
		this.loadingMore = false;
	}
	
}
