package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener whose back action leaves the screen hosting the detail fragment; owner.context must
 * be an Activity.
 */
class BookDetailSwipeBackListener extends SwipeGestureListener {
	final BookDetailFragment owner;

	BookDetailSwipeBackListener(BookDetailFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onSwipeRight() {
		// Throws ClassCastException if the fragment's context is not an Activity.
		ActivityNavigator.goBack((Activity) owner.context);
	}
}
