package com.gartetor.bookstore.ui;

import android.os.Handler;

/**
 * Reads the site's search address off the main thread and posts message 1 (address) or 2 (none) to
 * the handler.
 */
public class SiteInfoThread extends Thread {

	private Handler handler;
	
	private SiteViews siteViews;
	final OpdsSiteActivity activity;
	
	public SiteInfoThread(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		super.run();
		String searchUrl = activity.opdsRequest.getSearchUrl();
		// Nothing is posted if siteViews is unset or cancelled; an empty address counts as none.
		if (searchUrl != null && !searchUrl.equals("") && siteViews != null && !siteViews.cancelled) {
			handler.obtainMessage(1, searchUrl).sendToTarget();
		}
		else if (siteViews != null && !siteViews.cancelled) {
			handler.sendEmptyMessage(2);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setSiteViews(SiteViews siteViews) {
		this.siteViews = siteViews;
	}

}
