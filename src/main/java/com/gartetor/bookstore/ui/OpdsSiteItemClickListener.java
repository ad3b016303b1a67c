/*
 * Handles taps on the site list. Clicks are ignored when the network is unavailable or while the
 * activity is animating, and so are positions at or beyond the top page adapter's count. Otherwise
 * the row's entry map is dispatched to an OpdsSiteCallback, which acts on the activity through
 * this listener.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.util.Logger;

import java.util.Map;

class OpdsSiteItemClickListener implements AdapterView.OnItemClickListener {
	final OpdsSiteActivity activity;

	OpdsSiteItemClickListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isNetworkUnavailable()) {
			return;
		}
		if (activity.isAnimating) {
			Logger.debug(activity.logTag, "is init content " + activity.isAnimating);
			return;
		} else {
			if (position < activity.getTopPage().adapter.getCount()) {
				Logger.debug(activity.logTag, "onItemClick ++");
				Map<String, BookSummary> bookInfos = activity.getTopPage().adapter.getMapItem(position);// 获取书籍列表
				activity.getTopPage().adapter.dispatchEntry(new OpdsSiteCallback(this), bookInfos);
			}
		}
	}
}
