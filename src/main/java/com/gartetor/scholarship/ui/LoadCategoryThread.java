/*
 * Loads one page of category results in the background and posts it to the activity's
 * resultHandler. A fresh load first sends message 1 to clear the list, then message 2 with the
 * results. Loading more sends only message 4.
 */
package com.gartetor.scholarship.ui;

import java.util.ArrayList;
import java.util.Map;

class LoadCategoryThread extends Thread {

    final OneCategoryInfoAcitvity activity;
    private boolean loadMore;

    public LoadCategoryThread(OneCategoryInfoAcitvity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void run() {
        if (!loadMore) {
            activity.resultHandler.obtainMessage(1).sendToTarget();
        }
        ArrayList<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        activity.onDataLoaded(result);
        if (loadMore) {
            activity.resultHandler.obtainMessage(4, result)
                    .sendToTarget();
        } else {
            activity.resultHandler.obtainMessage(2, result)
                    .sendToTarget();
        }
    }
}
