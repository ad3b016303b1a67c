/*
 * Scrolls ResourceChannelActivity's channel bar fully to the left, as a Runnable that can be
 * posted later.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class ScrollLeftRunnable implements Runnable {
    final ResourceChannelActivity activity;

    ScrollLeftRunnable(ResourceChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.channelBar.fullScroll(View.FOCUS_LEFT);
    }
}
