/*
 * Classifies gestures for CustomScrollView's touch interception by comparing vertical and
 * horizontal movement. onScroll and onFling return true when the vertical component is larger, and
 * that true lets the scroll view take over the stream.
 */
package com.gartetor.bookstore.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CustomScrollView scrollView;

    ScrollGestureListener(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // For example distanceX 3 and distanceY -8 gives 8 > 3, so true; equal components give
        // false.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Compares absolute velocities. Otherwise the default reports the fling as not handled.
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            return true;
        } else {
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }
}
