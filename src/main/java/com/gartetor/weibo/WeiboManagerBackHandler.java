/*
 * Handles swipes on the account manager screen. A right swipe closes the activity unless its
 * intent carries a "from" extra equal to "MainActivity", and the base handling runs in either
 * case. A left swipe only passes to the base class.
 */
package com.gartetor.weibo;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

class WeiboManagerBackHandler extends SwipeGestureListener {

    final WeiboManagerActivity activity;

    WeiboManagerBackHandler(WeiboManagerActivity weiboManagerActivity, Context context) {
        super(context);
        activity = weiboManagerActivity;
    }

    public void onSwipeRight() {
        if(activity.getIntent().getStringExtra("from") == null || !activity.getIntent().getStringExtra("from").equals("MainActivity")) {
            activity.finish();
        }
        super.onSwipeRight();
    }

    public boolean onSwipeLeft() {
        return super.onSwipeLeft();
    }

}
