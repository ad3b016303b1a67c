/*
 * Gives a vertical scroll view that takes a touch stream from its children only when ScrollView
 * itself would intercept and a ScrollGestureListener also sees a mostly vertical scroll or fling.
 */
package com.gartetor.bookstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private GestureDetector gestureDetector;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFadingEdgeLength(0);
        gestureDetector = new GestureDetector(new ScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so the detector is fed only events ScrollView already wants; a mostly
        // horizontal drag returns false and stays with the child.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }
}
