/*
 * Applies search-button results for one site page. setSiteViews must be called before message 1 or
 * 2 arrives, because both cases use those views.
 */
package com.gartetor.bookstore.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

/**
 * Shows or hides the page's search button; what 1 also saves msg.obj, the search address, as the
 * library logo when it has changed.
 */
class LoadingStatusHandler extends Handler {

	final OpdsSiteActivity activity;
	
	LoadingStatusHandler(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	private SiteViews siteViews;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Messages that arrive after the activity has begun finishing are ignored, so no views
			// are touched.
			if (!activity.isFinishing()) {
				getSiteViews().searchButton.setVisibility(View.VISIBLE);
				if (msg.obj != null) {
					// The library is looked up by the digest of the request URL. The logo is
					// written and saved only when it differs from the posted address or is unset.
					OpdsLibraryInfo libraryInfo = activity.libraryStore.getLibrary(HashUtil.digest(activity.opdsRequest.getUrl()));
					if (libraryInfo != null && (libraryInfo.getLogo() == null || !libraryInfo.getLogo().equals(msg.obj))) {
						libraryInfo.setLogo((String) msg.obj);
						activity.libraryStore.save(libraryInfo);
					}
				}
			}
			break;
		case 2:
			if (!activity.isFinishing()) {
				getSiteViews().searchButton.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	private SiteViews getSiteViews() {
		return siteViews;
	}

	public void setSiteViews(SiteViews siteViews) {
		this.siteViews = siteViews;
	}

}
