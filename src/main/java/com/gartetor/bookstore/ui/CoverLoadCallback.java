/*
 * Receives the result of a cover load, writes any bitmap it got to the cover's cache path and
 * refreshes the site's list so the rows redraw.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

class CoverLoadCallback extends ImageLoadCallback {

	final OpdsSiteActivity activity;
	final String coverPath;
	final SiteViews siteViews;
	
	CoverLoadCallback(OpdsSiteActivity activity, String coverPath, SiteViews siteViews) {
		this.activity = activity;
		this.coverPath = coverPath;
		this.siteViews = siteViews;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap bitmap) {
		if (bitmap != null) {
			BitmapUtils.saveBitmap(bitmap, coverPath);
		}
		// The list is refreshed even when the load returned no bitmap and nothing was saved.
		siteViews.adapter.notifyDataSetChanged();
	}
	
	
}
