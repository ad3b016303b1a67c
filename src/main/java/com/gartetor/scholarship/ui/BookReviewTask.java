package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Loading task that opens the review activity through ActivityNavigator when performed.
 */
class BookReviewTask extends SwipeGestureListener {

	final BookReviewActivity activity;
	
	BookReviewTask(BookReviewActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		ActivityNavigator.goBack(activity);
	}

}
