/*
 * Moves the select bar's indicator under the clicked child, redraws the bar and reports that child
 * to the bar's select listener, which must be set before any click.
 */
package com.gartetor.scholarship.widget;

import android.view.View;

class SelectBarClickListener implements View.OnClickListener {
    final SelectBar bar;

    SelectBarClickListener(SelectBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        // Indicator strip along the bottom edge of the clicked view
        bar.indicatorRect.left = v.getLeft() + 10;
        // The strip is inset 10 px on each side and is 8 px tall.
        bar.indicatorRect.right = v.getRight() - 10;
        bar.indicatorRect.top = v.getBottom() - 8;
        bar.indicatorRect.bottom = v.getBottom();
        bar.clicked = true;
        bar.invalidate();
        bar.onSelectBarListener.onSelected(v);
    }
}
