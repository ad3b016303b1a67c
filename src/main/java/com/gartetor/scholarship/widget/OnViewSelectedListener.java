/*
 * Callback given the selected view and an int; the spinner relay passes a position.
 */
package com.gartetor.scholarship.widget;

import android.view.View;

public interface OnViewSelectedListener {

    void onViewSelected(View v, int id);
}
