/*
 * When a popup window on the results screen closes, logs the dismissal and asks the activity to
 * animate its mask out.
 */
package com.gartetor.scholarship.ui;

import android.widget.PopupWindow;

import com.gartetor.util.Logger;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final SearchResultsActivity activity;

    PopupDismissListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        Logger.debug(activity.logTag, " on dismiss");
        activity.animateMask(false);
    }

}
