/*
 * Reacts to picks on the book search activity's three filter spinners by storing the new position
 * in the matching activity field and restarting the search. Each branch first marks the search
 * state as filtering. A position equal to the stored one only logs, so reselecting the current
 * value never starts a new search. A language change also swaps the field spinner's entries and
 * puts the field choice back to its first entry before searching.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.util.Logger;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.widget.OnViewSelectedListener;

class BookFilterListener implements OnViewSelectedListener {
    final SearchBookActivity activity;

    BookFilterListener(SearchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view, int position) {
        Logger.debug(activity.logTag, "on item selected : " + position);
        if (view.equals(activity.allFieldSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.filterMode == position) {
                Logger.debug(activity.logTag, "item all field init");
            } else {
                activity.filterMode = position;
                activity.resetSearch();
            }
        } else if (view.equals(activity.sortSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.sortMode == position) {
                Logger.debug(activity.logTag, "item relation init");
            } else {
                activity.sortMode = position;
                activity.resetSearch();
            }
        } else if (view.equals(activity.languageSpinner)) {
            activity.searchState = activity.stateFilter;
            if (activity.language == position) {
                Logger.debug(activity.logTag, "item language init");
            } else {
                // Position 0 loads the all_field_bookch entries and any other position loads
                // all_field_booken; for example, language position 1 gives the second list.
                if (position == 0) {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_bookch);
                } else {
                    activity.setSpinnerAdapter(activity.allFieldSpinner,
                            R.array.all_field_booken);
                }
                activity.language = position;

                // The old field index belongs to the previous list, so it is set back to 0 and the
                // spinner is moved to match before the search restarts.
                activity.filterMode = 0;
                activity.allFieldSpinner.setSelection(activity.filterMode);

                activity.resetSearch();
            }
        }
    }
}
