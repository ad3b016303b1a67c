/*
 * Relays a popup position choice to the spinner: updates its shown text, then notifies its
 * view-selected listener if one is set.
 */
package com.gartetor.scholarship.widget;

class SpinnerSelectionListener implements OnPositionSelectListener {
    final MySpinner spinner;

    SpinnerSelectionListener(MySpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onPositionSelected(int pos) {
        spinner.setSelectionText(pos);
        if (spinner.onViewSelectedListener != null) spinner.onViewSelectedListener.onViewSelected(spinner, pos);
    }
}
