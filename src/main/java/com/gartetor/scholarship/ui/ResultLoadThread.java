/*
 * Builds result rows off the UI thread through activity.createResultList and posts them to the
 * activity's ResultsHandler. A first load posts MSG_LOAD_START before building, so the list is
 * cleared and the wait view shown; a load-more skips that and reports with MSG_LOAD_MORE_COMPLETE
 * instead of MSG_LOAD_COMPLETE.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.document.SearchResultInfo;

import java.util.ArrayList;
import java.util.Map;

class ResultLoadThread extends Thread {

    final SearchResultsActivity activity;
    private boolean loadMore = false;
    private boolean cancelled = false;

    public ResultLoadThread(SearchResultsActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    public void run() {
        if (!loadMore) {
            activity.handler.obtainMessage(ResultsHandler.MSG_LOAD_START).sendToTarget();
        }
        ArrayList<SearchResultInfo> resultList = new ArrayList<SearchResultInfo>();
        ArrayList<Map<String, Object>> items = activity.createResultList();
        // If cancelled was set while the rows were being built, nothing is posted and the handler
        // never sees them.
        if (!isCancelled()) {
            if (loadMore) {
                activity.handler.obtainMessage(ResultsHandler.MSG_LOAD_MORE_COMPLETE, items).sendToTarget();
            } else {
                activity.handler.obtainMessage(ResultsHandler.MSG_LOAD_COMPLETE, items).sendToTarget();
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

}
