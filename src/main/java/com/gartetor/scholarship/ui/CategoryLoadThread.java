/*
 * Loads categories for the activity's channel on a background thread and sends them to its
 * handler. Video uses parseCategories (message 2), newspaper fetches a page along with a total (3,
 * or 4 when refreshing), and book or journal lists go as message 0.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.video.model.VideoCategory;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.CateInfo;

import java.util.ArrayList;
import java.util.List;

class CategoryLoadThread extends Thread {
	
	final CategoryActivity activity;
	
	private boolean refresh = false;

	public CategoryLoadThread(CategoryActivity activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}
	
	@Override
	public void run() {
		// A refresh is a load-more, so only a fresh load clears the list first.
		if (!refresh) {
			activity.handler.obtainMessage(1).sendToTarget();
		}
		
		List<CateInfo> cates = null;
		if (activity.channel == "video" ||
				activity.channel.equals("video")) {
			ArrayList<VideoCategory> videoCategories = activity.parseCategories(activity.cateUrl);
			activity.handler.obtainMessage(2, videoCategories).sendToTarget();
		} else if (activity.channel == "newspaper" || 
				activity.channel.equals("newspaper")) {
			ArrayList<CateInfo> categories = new ArrayList<CateInfo>();
			// cateUrl is a format string that takes the page number. The returned total is stored
			// for the handler's footer check.
			activity.total = ScholarshipApi.getNewspaperCategories(String.format(activity.cateUrl, activity.page), 
					categories);
			if (refresh) {
				activity.handler.obtainMessage(4, categories).sendToTarget();
			} else {
				activity.handler.obtainMessage(3, categories).sendToTarget();
			}
		} else {
			if (activity.channel == "book" ||
					activity.channel.equals("book")) {
				cates = ScholarshipApi.getBookCategories(activity.cateUrl);
			} else if (activity.channel == "journal" || 
					activity.channel.equals("journal")){
				cates = ScholarshipApi.getJournalCategories(activity.cateUrl);
			}
			// Any other channel sends 0 with null, which the handler skips when adding.
			activity.handler.obtainMessage(0, cates).sendToTarget();
		}
	}
}
