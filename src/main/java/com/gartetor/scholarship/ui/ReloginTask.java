package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * After the loading task finishes, leaves the detail page through ActivityNavigator using the
 * fragment's context.
 */
class ReloginTask extends SwipeGestureListener {

    final BookDetailFragment2 owner;

    ReloginTask(BookDetailFragment2 owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        // owner.context is cast to Activity, so it must be one when this runs.
        ActivityNavigator.goBack((Activity) owner.context);
    }

}
