/*
 * Runs on the handler's thread and applies the channel loader's messages to the resource channel
 * activity. Message 0 shows the wait view and empties both lists. Message 1 hides the wait view,
 * appends msg.obj to the list chosen by the channel in arg1, refreshes, and starts cover downloads
 * for that list. Message 2 only refreshes.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

class ChannelMessageHandler extends Handler {
    final ResourceChannelActivity activity;

    ChannelMessageHandler(ResourceChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.waitView.setVisibility(View.VISIBLE);
                activity.hotBookList.clear();
                activity.videoList.clear();
                activity.bookAdapter.notifyDataSetChanged();
                activity.videoAdapter.notifyDataSetChanged();
                break;
            case 1:
                activity.waitView.setVisibility(View.GONE);
                // msg.obj is cast without a check, so a sender must pass an ArrayList of maps or
                // null.
                appendResults((ArrayList<Map<String, Object>>) msg.obj, msg.arg1);
                activity.refreshAdapter();
                if (msg.arg1 != ResourceChannelActivity.videoChannel) {
                    activity.downloadChannelImages(activity.hotBookList, msg.arg1);
                } else {
                    activity.downloadChannelImages(activity.videoList, msg.arg1);
                }
                break;
            case 2:
                activity.refreshAdapter();
                break;
            default:
                break;
        }
    }

    private void appendResults(ArrayList<Map<String, Object>> results, int channel) {
        if (results != null) {
            if (channel == ResourceChannelActivity.videoChannel) {
                activity.videoList.addAll(results);
            } else {
                activity.hotBookList.addAll(results);
            }
            // The cache key is the channel number as a string, so channel 3 becomes "3". Only the
            // first result for a channel is cached; later loads still append to the list but never
            // replace the cached entry.
            if (!activity.searchResultsCache.containsKey("" + channel)) {
                activity.searchResultsCache.put("" + channel, results);
            }
        }
    }
}
