package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.OnViewSelectedListener;

/**
 * Maps newspaper spinner positions to a start index and a page size, searching again only when the
 * mapped value changes.
 */
class NewspaperFilterListener implements OnViewSelectedListener {
    final SearchNewspaperActivity activity;

    NewspaperFilterListener(SearchNewspaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view, int position) {
        if (view.equals(activity.allFieldSpinner)) {
            activity.currentSelection = activity.allFieldType;
            if ((position >= 0) && (position < activity.fieldOrder.length)) {
                if (activity.startIndex == activity.fieldOrder[position]) {
                } else {
                    activity.startIndex = activity.fieldOrder[position];
                    activity.applySearch();
                }
            }
        } else if (view.equals(activity.relationSpinner)) {
            activity.currentSelection = activity.relationType;
            // The bounds check uses fieldOrder's length while the lookup is into pageSizeOptions.
            if ((position >= 0) && (position < activity.fieldOrder.length)) {
                if (activity.pageSize == activity.pageSizeOptions[position]) {
                } else {
                    activity.pageSize = activity.pageSizeOptions[position];
                    activity.applySearch();
                }
            }
        } else if (view.equals(activity.languageSpinner)) {
            activity.currentSelection = activity.languageType;
        }
    }
}
