package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Loading task whose action navigates from the article activity.
 */
class InfoTask extends SwipeGestureListener {
    final JourOneCategoryInfoActivity activity;

    InfoTask(JourOneCategoryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(this.activity);
    }
}
