/*
 * Redraws the manager screen's account list on onRefresh, and skips the redraw while the
 * activity's adapter is still null. onDone does nothing.
 */
package com.gartetor.weibo;

class ManagerAccountListener implements AccountListener {

    final WeiboManagerActivity activity;

    ManagerAccountListener(WeiboManagerActivity weiboManagerActivity) {
        super();
        activity = weiboManagerActivity;
    }

    public void onRefresh() {
        if(activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    public void onDone() {
    }

}
