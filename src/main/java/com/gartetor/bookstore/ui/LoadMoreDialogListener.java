/*
 * Dialog button handler that dismisses the stored dialog. When extra is a String and site views
 * exist, it first reopens load-more by clearing loadingMore and putting the saved pageInfo back as
 * the request's next page.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;
import android.util.Log;

import com.chaoxing.core.widget.AlertDialogBuilder;

class LoadMoreDialogListener implements DialogInterface.OnClickListener {

	final OpdsSiteActivity activity;
	final Object extra;
	final SiteViews siteViews;
	final AlertDialogBuilder dialog; 
	
	LoadMoreDialogListener(OpdsSiteActivity activity, Object extra, SiteViews siteViews, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.extra = extra;
		this.siteViews = siteViews;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (extra instanceof String && siteViews != null) {
			Log.e(activity.logTag, "loading more is set to false");
			siteViews.loadingMore = false;
			activity.opdsRequest.setNextPage(siteViews.pageInfo);
		}
		// Dismisses through the stored builder rather than the DialogInterface passed in.
		this.dialog.dismiss();
	}

}
