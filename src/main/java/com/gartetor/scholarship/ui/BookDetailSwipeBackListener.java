package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * A swipe to the right leaves the detail page through ActivityNavigator using the
 * fragment's context.
 */
class BookDetailSwipeBackListener extends SwipeGestureListener {

    /**
     * owner.context is read at swipe time, not when the listener is made.
     */
    final BookDetailFragment2 owner;

    /**
     * context only goes to SwipeGestureListener; navigation uses owner.context.
     */
    BookDetailSwipeBackListener(BookDetailFragment2 owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        // owner.context is cast to Activity, so it must be one when this runs.
        ActivityNavigator.goBack((Activity) owner.context);
    }

}
