/*
 * Callback for loading a site's feed page into its list. Before the load, a null path clears the
 * list. Partial results go to onLoadResult as they arrive. Afterwards the list is refreshed and
 * the next page is remembered for load-more. When the request is still on its initial path, the
 * feed's summary and search address are written to the library record and saved.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;

class LoadSiteListCallback extends AsyncCallback {

	final OpdsSiteActivity activity;
	final String path;
	final SiteViews siteViews;
	final OpdsLibraryInfo libraryInfo;
	
	LoadSiteListCallback(OpdsSiteActivity activity, String path, SiteViews siteViews, OpdsLibraryInfo libraryInfo) {
		this.activity = activity;
		this.path = path;
		this.siteViews = siteViews;
		this.libraryInfo = libraryInfo;
	}
	
	@Override
	public void onPreExecute() {
		// Only a null path clears the list; any other path adds new rows after the existing ones.
		if (path == null) {
			siteViews.adapter.clear();
		}
		// Footer dividers stay off while loading and are turned back on in onPostExecute.
		siteViews.listView.setFooterDividersEnabled(false);
	}

	@Override
	public void onUpdateProgress(Object result) {
		activity.onLoadResult(siteViews, result);
	}
	
	@Override
	public void onPostExecute(Object result) {
		siteViews.listView.setFooterDividersEnabled(true);
		
		siteViews.adapter.notifyDataSetChanged();
		// An empty list after the load shows the no-books toast.
		if (siteViews.adapter.getCount() <= 0) {
			ToastUtils.showToast(activity.context, R.string.opds_no_book);
		}
		if (activity.opdsRequest.getNextPage() != null) {
			// A next page without an href still reopens load-more, but leaves the previous
			// pageInfo in place.
			if (activity.opdsRequest.getNextPage().getHref() != null) {
			    siteViews.pageInfo = activity.opdsRequest.getNextPage();
		    }
			siteViews.loadingMore = false;
		}
		
		Logger.debug(activity.logTag, "init path:" + activity.opdsRequest.getInitPath() + "\npath:" + activity.opdsRequest.getPath());
		// Only a load of the initial path updates the library record. getInitPath must not be null
		// here.
		if (activity.opdsRequest.getInitPath().equals(activity.opdsRequest.getPath())) {
			if (activity.opdsRequest.getSummary() != null && !activity.opdsRequest.getSummary().equals("")) {
				Logger.debug(activity.logTag, "update summary :" + activity.opdsRequest.getSummary() + "\nfor path:" + activity.opdsRequest.getPath());
				// The summary is stored as the description with newlines and tabs removed.
				libraryInfo.setDescription(activity.opdsRequest.getSummary().replaceAll("\n|\t", ""));
			}
			if (activity.opdsRequest.getSearchUrl() != null) {
				Logger.debug(activity.logTag, "update search url :" + activity.opdsRequest.getSearchUrl() + "\nfor path:" + activity.opdsRequest.getPath());
				// The search address is stored in the logo field, which LoadingStatusHandler also
				// compares against the posted address.
				libraryInfo.setLogo(activity.opdsRequest.getSearchUrl());
			}
			// The record is saved on every initial-path load, even when neither field changed.
			activity.libraryStore.save(libraryInfo);
		}
		if (siteViews.waitView != null)
			siteViews.waitView.setVisibility(View.GONE);
	}
}
