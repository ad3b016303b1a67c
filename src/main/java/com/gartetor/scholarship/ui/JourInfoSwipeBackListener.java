/*
 * Right swipes call ActivityNavigator.goBack on JourOneCategoryInfoActivity; the separate context
 * argument only goes to the SwipeGestureListener constructor.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener whose back action navigates from the article activity.
 */
class JourInfoSwipeBackListener extends SwipeGestureListener {
    final JourOneCategoryInfoActivity activity;

    JourInfoSwipeBackListener(JourOneCategoryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(this.activity);
    }
}
