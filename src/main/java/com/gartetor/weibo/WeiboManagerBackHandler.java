package com.gartetor.weibo;

import android.content.Context;

import com.gartetor.util.LoadingTask;

/**
 * Back handling on the account manager screen. The activity closes unless it was opened with from
 * set to "MainActivity".
 */
class WeiboManagerBackHandler extends LoadingTask {

    final WeiboManagerActivity activity;

    WeiboManagerBackHandler(WeiboManagerActivity weiboManagerActivity, Context context) {
        super(context);
        activity = weiboManagerActivity;
    }

    public void onAction() {
        if(activity.getIntent().getStringExtra("from") == null || !activity.getIntent().getStringExtra("from").equals("MainActivity")) {
            activity.finish();
        }
        super.onAction();
    }

    public boolean onSwipeLeft() {
        return super.onSwipeLeft();
    }

}
