package com.gartetor.weibo;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.LoadingTask;

/**
 * Back handler for the share screen, which hands navigation to ActivityNavigator.
 */
class ShareBackHandler extends LoadingTask {

    final WeiboShareActivity activity;

    ShareBackHandler(WeiboShareActivity weiboShareActivity, Context context) {
        super(context);
        activity = weiboShareActivity;
    }

    public void onAction() {
        ActivityNavigator.goBack(activity);
    }
}
