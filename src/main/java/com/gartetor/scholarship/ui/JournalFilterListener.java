/*
 * Applies the journal search activity's three filter spinners. Each branch marks the search as
 * filtering, and only a position different from the stored one is saved and restarts the search. A
 * language change loads all_field_journalch for position 0 and all_field_journalen otherwise, then
 * resets the field choice to 0 and moves the field spinner there before searching.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.OnViewSelectedListener;

class JournalFilterListener implements OnViewSelectedListener {
    final SearchJournalActivity activity;

    JournalFilterListener(SearchJournalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view, int position) {
        if (view.equals(activity.allFieldSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.filterMode != position) {
                activity.filterMode = position;
                activity.resetSearch();
            }
        } else if (view.equals(activity.sortSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.sortMode != position) {
                activity.sortMode = position;
                activity.resetSearch();
            }
        } else if (view.equals(activity.languageSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.language != position) {
                if (position == 0) {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_journalch);
                } else {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_journalen);
                }
                activity.language = position;

                // The previous field index refers to the other list, so it goes back to the first
                // entry of the new one.
                activity.filterMode = 0;
                activity.allFieldSpinner.setSelection(activity.filterMode);

                activity.resetSearch();
            }
        }
    }
}
