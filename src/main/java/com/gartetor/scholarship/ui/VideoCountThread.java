/*
 * Fetches the video hit count by loading the search url with "&getcount=1" appended, storing the
 * result in activity.startIndex. A count of 0 posts message 4; -1 posts nothing; any other value
 * is also copied to totalCount and posted as message 5 with the count.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.video.loader.VideoDataLoader;
import com.chaoxing.video.parser.CategoryParser;

class VideoCountThread extends Thread {

    final SearchVideoActivity activity;
    final String url;

    VideoCountThread(SearchVideoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void run() {
        try {
            VideoDataLoader parser = new VideoDataLoader();
            String countUrl = url + "&getcount=1";
            CategoryParser categoryParser = parser.load(countUrl);
            System.out.println(countUrl);
            activity.startIndex = categoryParser.getCount();
            if (activity.startIndex != -1) {
                if (activity.startIndex == 0) {
                    activity.handler.obtainMessage(4).sendToTarget();
                } else {
                    activity.totalCount = activity.startIndex;
                    activity.handler.obtainMessage(5, Integer.valueOf(activity.startIndex)).sendToTarget();
                }
            }
        } catch (Exception e) {
        }
    }

}
