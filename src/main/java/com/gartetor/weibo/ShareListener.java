/*
 * Links account events to the share screen: onRefresh reloads its share data, and onDone reports
 * the share as successful.
 */
package com.gartetor.weibo;

class ShareListener implements AccountListener {
    final WeiboShareActivity activity;

    ShareListener(WeiboShareActivity weiboShareActivity) {
        super();
        activity = weiboShareActivity;
    }

    public void onRefresh() {
        activity.loadShareBean();
    }

    public void onDone() {
        activity.onShareSuccess();
    }

}
