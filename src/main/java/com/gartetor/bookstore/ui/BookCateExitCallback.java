package com.gartetor.bookstore.ui;

import android.content.Context;

import com.gartetor.bookstore.R;
import com.gartetor.util.LoadingTask;

/**
 * Loading task whose back action closes the category detail screen with the slide-out animation.
 */
class BookCateExitCallback extends LoadingTask {
	
	final BookCateDetailInfoActivity activity;

	BookCateExitCallback(BookCateDetailInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onAction() {
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}
	
}
