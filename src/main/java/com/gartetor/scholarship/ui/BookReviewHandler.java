/*
 * Applies review-loading and comment-posting results to BookReviewActivity on the thread whose
 * looper this handler was created on, reading and writing the activity's package-visible fields
 * directly. A fresh load sends a clear and then a page of reviews. A load-more request moves
 * pageNum on and starts another load. A successful post reloads from page one, and the list footer
 * is removed once the loaded count reaches reviewTotal.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.document.BookReview;

import java.util.List;

class BookReviewHandler extends Handler {
	
	final static int MESSAGE_CLEAR_ADAPTER = 0;
	final static int MESSAGE_LOAD_REVIEWS = 1;
	final static int MESSAGE_LOAD_MORE = 2;
	final static int MESSAGE_LOAD_MORE_COMPLETED = 3;
	final static int MESSAGE_POST_COMMENT = 4;
	
	final BookReviewActivity activity;
	
	BookReviewHandler(BookReviewActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case MESSAGE_CLEAR_ADAPTER:
			activity.reviews.clear();
			activity.reviewAdapter.notifyDataSetChanged();
			break;
		case MESSAGE_LOAD_REVIEWS:
			activity.moreLoadingLayout.setVisibility(View.GONE);
			appendReviews((List<BookReview>)msg.obj);
			activity.reviewAdapter.notifyDataSetChanged();
			// reviewTotal was set by the load thread before it sent this message, and a total of 0
			// shows the no-info text.
			if (activity.reviewTotal == 0) {
				activity.noInfoText.setVisibility(View.VISIBLE);
			}
			activity.loadingView.setVisibility(View.GONE);
			break;
		case MESSAGE_LOAD_MORE:
			// Loads only while more reviews remain: a total of 25 with 20 loaded moves to the next
			// page, and otherwise nothing happens.
			if (activity.reviewTotal > activity.reviews.size()) {
				activity.moreLoadingLayout.setVisibility(View.VISIBLE);
				activity.pageNum ++;
				activity.loadReviews(true);
			}		
			break;
		case MESSAGE_LOAD_MORE_COMPLETED:
			activity.moreLoadingLayout.setVisibility(View.GONE);
			appendReviews((List<BookReview>)msg.obj);
			activity.reviewAdapter.notifyDataSetChanged();
			// Clearing the flag lets the next load-more start.
			activity.loadingReviews = false;
			break;
		case MESSAGE_POST_COMMENT:
			// pageOffset holds the result of postReview: 1 reports success, 0 reports failure, and
			// other values change nothing here.
			if (activity.pageOffset == 1) {	
				ToastUtils.showToast(activity, "评论成功");
				activity.postingReview = false;
								
				activity.reviewInput.setText("");
				if (activity.inputMethodManager.isActive()) {
					activity.inputMethodManager.hideSoftInputFromWindow(activity.reviewInput.getWindowToken(), 0);
				}
				
				if (activity.noInfoText.getVisibility() != View.GONE) {
					activity.noInfoText.setVisibility(View.GONE);
				}	
				// Reloads from page one, which clears the list first, so the new comment shows
				// with the rest.
				activity.pageNum = 1;
		        activity.loadReviews(false);
			} else if (activity.pageOffset == 0) {
				ToastUtils.showToast(activity, "评论失败");
				activity.postingReview = false;
			}
			break;
		}
	}

	/**
	 * Empties the passed list after copying it. The footer goes once the loaded count reaches the
	 * total, e.g. 25 of 25, and also when the total is 0.
	 */
	private void appendReviews(List<BookReview> reviews) {
		if (reviews != null) {
			activity.reviews.addAll(reviews);
			reviews.clear();
		}
		if (activity.reviews.size() >= activity.reviewTotal) {
			activity.reviewList.removeFooterView(activity.footerView);
		}		
	}
}
