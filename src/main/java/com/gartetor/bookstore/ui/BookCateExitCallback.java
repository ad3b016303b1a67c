package com.gartetor.bookstore.ui;

import android.content.Context;

import com.gartetor.bookstore.R;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener whose back action closes the category detail screen with the slide-out animation.
 */
class BookCateExitCallback extends SwipeGestureListener {
	
	final BookCateDetailInfoActivity activity;

	BookCateExitCallback(BookCateDetailInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
}
