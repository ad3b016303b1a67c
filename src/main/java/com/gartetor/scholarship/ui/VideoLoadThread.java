/*
 * Loads one page of videos off the UI thread from searchUrl plus "&page=" and activity.page, wraps
 * each SeriesInfo in a map under "videoInfo", and posts the list to the activity's handler. A
 * first load posts message 7 beforehand and then message 0 with the rows; a load-more posts
 * message 3 instead. A null or empty page posts message 4 with no rows, in either mode.
 */
package com.gartetor.scholarship.ui;

import android.util.Log;

import com.chaoxing.video.model.SeriesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class VideoLoadThread extends Thread {

    final SearchVideoActivity activity;
    private boolean loadMore = false;

    public VideoLoadThread(SearchVideoActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    public void run() {
        if (!loadMore) {
            activity.handler.obtainMessage(7).sendToTarget();
        }
        ArrayList<Map<String, Object>> items;
        items = new ArrayList<Map<String, Object>>();
        ArrayList<SeriesInfo> videoList;
        // page is read from the activity when the thread runs, so it must be set before start().
        String url = activity.searchUrl + "&page=" + activity.page;
        videoList = activity.loadVideoInfos(url);
        Log.i("jdoe", activity.searchUrl);
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                SeriesInfo videoInfo = new SeriesInfo();
                videoInfo = videoList.get(i);
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("videoInfo", videoInfo);
                items.add(item);
            }
            if (loadMore) {
                activity.handler.obtainMessage(3, items).sendToTarget();
            } else {
                activity.handler.obtainMessage(0, items).sendToTarget();
            }
        } else {
            activity.handler.obtainMessage(4).sendToTarget();
        }
    }

}
