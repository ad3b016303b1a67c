/*
 * Right-swipe listener that returns from OneCategoryInfoAcitvity through ActivityNavigator; the
 * context argument only goes to SwipeGestureListener.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

class CategoryInfoSwipeBackListener extends SwipeGestureListener {


    final OneCategoryInfoAcitvity activity;

    CategoryInfoSwipeBackListener(OneCategoryInfoAcitvity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(activity);
    }
}
