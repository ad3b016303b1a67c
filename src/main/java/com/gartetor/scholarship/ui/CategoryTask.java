package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Loading task that opens the category activity through ActivityNavigator when performed.
 */
class CategoryTask extends SwipeGestureListener {

	final CategoryActivity activity;
	
	CategoryTask(CategoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		ActivityNavigator.goBack(activity);
	}

}
