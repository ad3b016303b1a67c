/*
 * Turns a right swipe on JourYearActivity into back navigation through ActivityNavigator, building
 * on SwipeGestureListener's gesture detection.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Swipe listener whose back action navigates from the year activity.
 */
class YearSwipeBackListener extends SwipeGestureListener {
    final JourYearActivity activity;

    YearSwipeBackListener(JourYearActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(activity);
    }
}
