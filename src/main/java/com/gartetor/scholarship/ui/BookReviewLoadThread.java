/*
 * Fetches one page of reviews off the main thread and posts it to the activity's handler. A fresh
 * load first asks the handler to clear the list and reports MESSAGE_LOAD_REVIEWS, while a
 * load-more reports MESSAGE_LOAD_MORE_COMPLETED.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.BookReview;

import java.util.ArrayList;
import java.util.List;

class BookReviewLoadThread extends Thread {
	
	final BookReviewActivity activity;
	
	private boolean loadMore = false;
	private boolean cancelled = false;

	public BookReviewLoadThread(BookReviewActivity activity, boolean loadMore) {
		super();
		this.activity = activity;
		this.loadMore = loadMore;
	}
	
	@Override
	public void run() {
		if (!loadMore) {
			activity.reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_CLEAR_ADAPTER).sendToTarget();
		}
		List<BookReview> list = new ArrayList<BookReview>();
		// The page URL is commentUrl, then commentPageSuffix, then pageNum, so page 2 ends in "2".
		String url = activity.commentUrl + activity.commentPageSuffix + activity.pageNum;
		// reviewTotal is written from this thread before any message is sent, and the handler
		// reads it later.
		activity.reviewTotal = ScholarshipApi.getReviews(url, list);
		// A cancelled thread still fetches the page but posts nothing.
		if (!isCancelled()) {
			if (loadMore) {
				activity.reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_LOAD_MORE_COMPLETED, list)
						.sendToTarget();
			} else {
				activity.reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_LOAD_REVIEWS, list)
						.sendToTarget();
			}			
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
