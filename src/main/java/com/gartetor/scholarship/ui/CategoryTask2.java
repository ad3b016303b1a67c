package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * Loading task whose action navigates from the category activity.
 */
class CategoryTask2 extends SwipeGestureListener {
    final JourOneCategoryActivity activity;

    CategoryTask2(JourOneCategoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(this.activity);
    }
}
