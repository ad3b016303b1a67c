package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

/**
 * A swipe listener whose back action closes the results activity.
 */
class ActivityFinisher extends SwipeGestureListener {

    final SearchResultsActivity activity;

    ActivityFinisher(SearchResultsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.finish();
    }

}
