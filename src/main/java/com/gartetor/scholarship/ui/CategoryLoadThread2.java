/*
 * Fetches one page of journal categories off the main thread and reports back through the
 * activity's handler. Without refresh it first sends message 1 to clear the list, then sends the
 * items as message 0; with refresh the items go as message 3 and are appended.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.Map;

class CategoryLoadThread2 extends Thread {
    final JourOneCategoryActivity activity;
    private boolean cancelled = false;
    private boolean refresh = false;

    public CategoryLoadThread2(JourOneCategoryActivity activity, boolean refresh) {
        super();
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        if (!refresh) {
            activity.handler.obtainMessage(1).sendToTarget();
        }

        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        String interfaceUrl = null;
        if (activity.chineseLanguage) {
            interfaceUrl = String.format(ScholarshipUrls.URL_JOUR_CATEGORY_CHINESE, activity.cId, activity.page);
        } else {
            interfaceUrl = String.format(ScholarshipUrls.URL_JOUR_CATEGORY_FOREIGN, activity.cId, activity.page);
        }

        // offset is written from this thread before the result message is posted, so the handler
        // sees the new count together with the items.
        activity.offset = ScholarshipApi.loadSearchResults(interfaceUrl, items);
        // Cancelling only drops the result message; offset has already been updated by then.
        if (cancelled) {
            return;
        }

        if (refresh) {
            activity.handler.obtainMessage(3, items).sendToTarget();
        } else {
            activity.handler.obtainMessage(0, items).sendToTarget();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
