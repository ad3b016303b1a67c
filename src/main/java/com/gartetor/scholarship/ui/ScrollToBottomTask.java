/*
 * Runnable that, when run, scrolls the search activity's select bar to its right end with
 * fullScroll(FOCUS_RIGHT).
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class ScrollToBottomTask implements Runnable {
    final SearchResourceActivity activity;

    ScrollToBottomTask(SearchResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectBar.fullScroll(View.FOCUS_RIGHT);
    }
}
