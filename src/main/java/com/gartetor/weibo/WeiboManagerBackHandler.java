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

    public boolean onBack() {
        if(activity.getIntent().getStringExtra("from") == null || !activity.getIntent().getStringExtra("from").equals("MainActivity")) {
            activity.finish();
        }
        return super.onBack();
    }

    public boolean onForward() {
        return super.onForward();
    }

}
