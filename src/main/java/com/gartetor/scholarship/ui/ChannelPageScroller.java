/*
 * Turns horizontal swipes into channel changes by clicking the tab at the new index in the
 * activity's channel bar. The index is moved first and moved back when no tab could be selected. A
 * right swipe that finds no tab, such as one before the first channel, leaves the activity through
 * ActivityNavigator.goBack.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;
import com.gartetor.util.Logger;
import com.gartetor.scholarship.ChannelConstants;

class ChannelPageScroller extends SwipeGestureListener {
    final ResourceChannelActivity activity;

    ChannelPageScroller(ResourceChannelActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.currentChannel--;
        if (!selectChannel(activity.currentChannel)) {
            activity.currentChannel++;
            ActivityNavigator.goBack(activity);
        }
    }

    @Override
    public boolean onSwipeLeft() {
        activity.currentChannel++;
        if (!selectChannel(activity.currentChannel)) {
            activity.currentChannel--;
        }
        return super.onSwipeLeft();
    }

    /**
     * Tabs are the children of the bar's first child. Valid indexes run from bookChannel up to
     * channelCount - 1, and a missing child at a valid index also counts as a failure.
     */
    private boolean selectChannel(int channelIndex) {
        boolean selected = false;
        if (activity.channelBar == null || activity.channelBar.getChildCount() == 0) {
            Logger.error(activity.tag, "select bar is null or size == 0 ! error!");
        } else {
            ViewGroup layoutChannels = (ViewGroup) activity.channelBar.getChildAt(0);
            if (channelIndex <= ChannelConstants.channelCount - 1 && channelIndex >= ResourceChannelActivity.bookChannel) {
                if (layoutChannels.getChildAt(channelIndex) != null) {
                    layoutChannels.getChildAt(channelIndex).performClick();
                    selected = true;
                }
            }
        }
        return selected;
    }
}
