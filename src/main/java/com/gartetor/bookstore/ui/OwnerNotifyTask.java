package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.LoadingTask;

/**
 * Loading task whose back action leaves the screen hosting the detail fragment; owner.context must
 * be an Activity.
 */
class OwnerNotifyTask extends LoadingTask {
	final BookDetailFragment owner;

	OwnerNotifyTask(BookDetailFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public void onAction() {
		ActivityNavigator.goBack((Activity) owner.context);
	}
}
