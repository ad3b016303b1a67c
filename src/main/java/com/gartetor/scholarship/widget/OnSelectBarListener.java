/*
 * Callbacks for a view becoming selected and for the selection being cleared.
 */
package com.gartetor.scholarship.widget;

import android.view.View;

public interface OnSelectBarListener {
    public void onSelected(View v);

    public void onDeselected();
}
