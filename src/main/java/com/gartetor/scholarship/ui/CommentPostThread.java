/*
 * Posts a review in the background and stores the result of postReview in pageOffset before
 * sending MESSAGE_POST_COMMENT, so the handler reads the result on its own thread.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.api.ScholarshipApi;

class CommentPostThread extends Thread {

	final BookReviewActivity activity;
	
	final String bookId;
	final String reviewUrl;
	
	CommentPostThread(BookReviewActivity activity, String bookId, String reviewUrl) {
		super();
		this.activity = activity;
		this.bookId = bookId;
		this.reviewUrl = reviewUrl;
	}

	@Override
	public void run() {
		activity.pageOffset = ScholarshipApi.postReview(bookId, reviewUrl);
		activity.reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_POST_COMMENT, reviewUrl).sendToTarget();
	}
}
