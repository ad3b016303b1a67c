/*
 * Records choices from the filter screen's three spinners in the activity's index fields without
 * starting a search. Each branch first sets selectedSecondField to the constant tied to that
 * spinner, and a position equal to the stored one changes nothing else. A language change swaps
 * the field spinner's entries through setSpinnerSelection and sets allFieldIndex back to 0, so
 * that it points at the first entry of the new list.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.scholarship.R;

class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SearchFilterActivity activity;

    FilterSpinnerListener(SearchFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                               long id) {
        if (adapterView.equals(activity.allFieldSpinner)) {
            activity.selectedSecondField = activity.firstAllField;
            if (activity.allFieldIndex == position) {
            } else {
                activity.allFieldIndex = position;
            }
        } else if (adapterView.equals(activity.relationSpinner)) {
            activity.selectedSecondField = activity.secondRelation;
            if (activity.relationIndex == position) {
            } else {
                activity.relationIndex = position;
            }
        } else if (adapterView.equals(activity.languageSpinner)) {
            activity.selectedSecondField = activity.thirdLanguage;
            if (activity.languageIndex == position) {
            } else {
                // Position 0 selects the all_field_bookch array and any other position selects
                // all_field_booken.
                if (position == 0) {
                    activity.setSpinnerSelection(activity.allFieldSpinner,
                            R.array.all_field_bookch);
                } else {
                    activity.setSpinnerSelection(activity.allFieldSpinner,
                            R.array.all_field_booken);
                }
                activity.languageIndex = position;
                activity.allFieldIndex = 0;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
