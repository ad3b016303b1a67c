package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Loading task whose action navigates from the year activity.
 */
class YearTask extends SwipeGestureListener {
    final JourYearActivity activity;

    YearTask(JourYearActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(activity);
    }
}
