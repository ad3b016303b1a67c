package com.gartetor.bookstore.ui;

import android.content.Context;

import com.gartetor.bookstore.R;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener whose back action closes the category screen with a slide-out animation.
 */
class CategoryCloseHandler extends SwipeGestureListener {

	final BookStoreCategoryActivity activity;

	CategoryCloseHandler(BookStoreCategoryActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {

		activity.finish();
		// Must run right after finish() so this exit animation replaces the default one.
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
}
