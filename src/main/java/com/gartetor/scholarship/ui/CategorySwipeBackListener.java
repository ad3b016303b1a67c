/*
 * Closes the category screen when SwipeGestureListener reports a rightward swipe.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener that leaves the category activity through ActivityNavigator.
 */
class CategorySwipeBackListener extends SwipeGestureListener {

	final CategoryActivity activity;
	
	CategorySwipeBackListener(CategoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		ActivityNavigator.goBack(activity);
	}

}
