/*
 * Closes the review screen when SwipeGestureListener reports a rightward swipe.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener that leaves the review activity through ActivityNavigator.
 */
class BookReviewSwipeBackListener extends SwipeGestureListener {

	final BookReviewActivity activity;
	
	BookReviewSwipeBackListener(BookReviewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		ActivityNavigator.goBack(activity);
	}

}
