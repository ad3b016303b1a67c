/*
 * Each branch marks the newspaper search as filtering, and positions that fail the bounds check
 * are ignored. The language spinner only sets that state and changes no search value.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.widget.OnViewSelectedListener;

/**
 * Maps newspaper spinner positions to a field code (startIndex) and a sort code (pageSize), searching
 * again only when the mapped value changes.
 */
class NewspaperFilterListener implements OnViewSelectedListener {
    final SearchNewspaperActivity activity;

    NewspaperFilterListener(SearchNewspaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view, int position) {
        if (view.equals(activity.allFieldSpinner)) {
            activity.searchState = activity.stateFilter;
            // For example, position 2 gives fieldOrder[2]; it is stored in startIndex and triggers
            // a new search only if it differs from the current value.
            if ((position >= 0) && (position < activity.fieldOrder.length)) {
                if (activity.startIndex == activity.fieldOrder[position]) {
                } else {
                    activity.startIndex = activity.fieldOrder[position];
                    activity.resetSearch();
                }
            }
        } else if (view.equals(activity.sortSpinner)) {
            activity.searchState = activity.stateFilter;
            if ((position >= 0) && (position < activity.fieldOrder.length)) {
                if (activity.pageSize == activity.pageSizeOptions[position]) {
                } else {
                    activity.pageSize = activity.pageSizeOptions[position];
                    activity.resetSearch();
                }
            }
        } else if (view.equals(activity.languageSpinner)) {
            activity.searchState = activity.stateFilter;
        }
    }
}
