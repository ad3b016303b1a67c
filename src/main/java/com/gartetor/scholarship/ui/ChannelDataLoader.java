/*
 * Background thread that fetches one resource channel's list and hands it to the activity's
 * channel handler. When showLoading is false it first posts message 0. It then builds a list of
 * maps: video series stored under the key "videoInfo", or whatever the API helpers return for the
 * book channel and every other channel. Unless setCancelled(true) was called in the meantime, it
 * ends by posting message 1 with the channel type in arg1 and the list as obj, so the handler can
 * send it to the right list.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.video.model.SeriesInfo;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChannelDataLoader extends Thread {
    final ResourceChannelActivity activity;
    private boolean showLoading = false;
    private boolean cancelled = false;
    private int channelType;
    private String keyword;

    public ChannelDataLoader(ResourceChannelActivity activity,
                             int channelType, boolean showLoading, String keyword) {
        this.activity = activity;
        this.showLoading = showLoading;
        this.channelType = channelType;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (!showLoading) {
            activity.channelHandler.obtainMessage(0).sendToTarget();
        }
        List<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
        if (channelType == ResourceChannelActivity.videoChannel) {
            List<SeriesInfo> videoInfos = new ArrayList<SeriesInfo>();
            // The video list URL is formatted with 20 as its argument.
            ArrayList<SeriesInfo> videoList = activity.fetchVideoCategories(
                    String.format(ScholarshipUrls.videoListUrl, 20));
            // A null or empty video result leaves arrayList empty, so the handler still receives a
            // list.
            if (videoList != null && videoList.size() > 0) {
                for (int i = 0; i < videoList.size(); i++) {
                    SeriesInfo videoInfo = new SeriesInfo();
                    videoInfo = videoList.get(i);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("videoInfo", videoInfo);
                    arrayList.add(map);
                }
            }
        } else if (channelType == ResourceChannelActivity.bookChannel) {
            // If the call throws, the failure is only printed and arrayList keeps the empty list
            // created above.
            try {
                arrayList = ScholarshipApi.getHotBooks("http://m.reading.example/apis/ird/reco.jspx?channel=book&start=&end=");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                arrayList = ScholarshipApi.getResourceList(keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once the loader has been cancelled, its result is dropped and the handler's lists are
        // left as they are.
        if (!isCancelled()) {
            activity.channelHandler.obtainMessage(1, channelType, 0, arrayList).sendToTarget();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
