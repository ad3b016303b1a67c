/*
 * Runnable that, when run, scrolls the search activity's select bar to its left end with
 * fullScroll(FOCUS_LEFT).
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class ScrollToTopTask implements Runnable {
    final SearchResourceActivity activity;

    ScrollToTopTask(SearchResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectBar.fullScroll(View.FOCUS_LEFT);
    }
}
