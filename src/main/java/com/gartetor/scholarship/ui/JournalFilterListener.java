package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.OnViewSelectedListener;

/**
 * Applies journal search filter changes and searches only when a position differs from the stored
 * one.
 */
class JournalFilterListener implements OnViewSelectedListener {
    final SearchJournalActivity activity;

    JournalFilterListener(SearchJournalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view, int position) {
        if (view.equals(activity.allFieldSpinner)) {
            activity.currentSelection = activity.allFieldType;
            if (activity.allFieldIndex != position) {
                activity.allFieldIndex = position;
                activity.applySearch();
            }
        } else if (view.equals(activity.relationSpinner)) {
            activity.currentSelection = activity.relationType;
            if (activity.relationIndex != position) {
                activity.relationIndex = position;
                activity.applySearch();
            }
        } else if (view.equals(activity.languageSpinner)) {
            activity.currentSelection = activity.languageType;
            if (activity.languageIndex != position) {
                if (position == 0) {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_journalch);
                } else {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_journalen);
                }
                activity.languageIndex = position;

                // The field list was replaced, so the field selection is reset to its first entry.
                activity.allFieldIndex = 0;
                activity.allFieldSpinner.setSelection(activity.allFieldIndex);

                activity.applySearch();
            }
        }
    }
}
