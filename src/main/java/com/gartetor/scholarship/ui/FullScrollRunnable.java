/*
 * Scrolls ResourceChannelActivity's channel bar fully in the stored direction, as a Runnable that
 * can be posted to run later.
 */
package com.gartetor.scholarship.ui;

class FullScrollRunnable implements Runnable {

    final ResourceChannelActivity activity;
    final int direction;

    FullScrollRunnable(ResourceChannelActivity activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void run() {
        activity.channelBar.fullScroll(direction);
    }
}
