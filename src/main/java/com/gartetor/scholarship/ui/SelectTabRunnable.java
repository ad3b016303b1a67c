/*
 * Runnable that switches ResourceChannelActivity to a channel and syncs the tab bar and search
 * hint.
 */
package com.gartetor.scholarship.ui;

class SelectTabRunnable implements Runnable {

    final ResourceChannelActivity activity;
    final int position;

    SelectTabRunnable(ResourceChannelActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // currentChannel must be set first, because indexOfCurrentChannel reads it to find the
        // tab.
        activity.currentChannel = position;
        activity.channelBar.select(activity.indexOfCurrentChannel());
        activity.updateSearchHint();
    }
}
