/*
 * Tracks press state for the select bar: a down touch marks it pressed with the touched child's
 * bounds, and an up or cancel clears both pressed and clicked; each case is followed by a redraw.
 */
package com.gartetor.scholarship.widget;

import android.view.MotionEvent;
import android.view.View;

class SelectBarTouchListener implements View.OnTouchListener {
    final SelectBar bar;

    SelectBarTouchListener(SelectBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            bar.pressed = true;
            bar.setPressedBounds(v.getLeft(), v.getRight(), v.getTop(), v.getBottom());
            bar.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            bar.pressed = false;
            bar.clicked = false;
            bar.invalidate();
        }
        // Not consuming the touch lets the child still handle its own click afterwards.
        return false;
    }
}
