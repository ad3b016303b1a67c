/*
 * Callback for fetching the next page of a feed. Partial results go to the activity's onLoadResult
 * as they arrive. At the end the list is refreshed and the footer is hidden.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.task.AsyncCallback;
import com.gartetor.util.Logger;

class LoadMoreCallback extends AsyncCallback {

	final OpdsSiteActivity activity;
	final SiteViews siteViews;
	
	LoadMoreCallback(OpdsSiteActivity activity, SiteViews siteViews) {
		this.activity = activity;
		this.siteViews = siteViews;
	}

	@Override
	public void onUpdateProgress(Object result) {
		activity.onLoadResult(siteViews, result);
	}

	@Override
	public void onPostExecute(Object result) {
		siteViews.adapter.notifyDataSetChanged();
		if (activity.opdsRequest.getNextPage() != null) {
			Logger.debug(activity.logTag, "has more data : " + activity.opdsRequest.getNextPage().getHref());
			// loadingMore is reset only when a next page exists. After the last page it keeps
			// whatever value it had.
			siteViews.loadingMore = false;
		}
		siteViews.footerView.setVisibility(View.GONE);
	}
}
