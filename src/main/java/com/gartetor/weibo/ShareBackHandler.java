/*
 * Turns a right swipe on the share screen into a back navigation through ActivityNavigator.goBack.
 * All other gesture handling is left to SwipeGestureListener.
 */
package com.gartetor.weibo;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

class ShareBackHandler extends SwipeGestureListener {

    final WeiboShareActivity activity;

    ShareBackHandler(WeiboShareActivity weiboShareActivity, Context context) {
        super(context);
        activity = weiboShareActivity;
    }

    public void onSwipeRight() {
        ActivityNavigator.goBack(activity);
    }
}
