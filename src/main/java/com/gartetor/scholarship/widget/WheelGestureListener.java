/*
 * Turns gestures from the wheel's GestureDetector into WheelView scrolling. Drags move the wheel
 * pixel by pixel, and flings start the wheel's Scroller and let the scroll handler play it out.
 */
package com.gartetor.scholarship.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final WheelView wheel;
	
	WheelGestureListener(WheelView wv) {
		wheel = wv;
	}
	
    @Override
    public boolean onDown(MotionEvent e) {
        if (wheel.touching) {
            // Stop the running scroll when the user touches down.
            wheel.scroller.forceFinished(true);
            wheel.removeScrollMessages();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.beginScrolling();
        // GestureDetector reports distance as previous minus current position, so the value is
        // negated to get the finger's movement. beginScrolling notifies listeners only once per
        // scroll.
        wheel.scrollByPixels((int) (- distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The wheel's absolute pixel position, which the handler later diffs against the
        // scroller's current Y.
        wheel.scrollStart = wheel.currentItem * wheel.getItemHeight() + wheel.scrollOffset;
        // A cyclic wheel can fling across nearly the whole int range in both directions. Otherwise
        // the fling stays between 0 and item count times item height.
        int maxY = (wheel.cyclic ? 0x7FFFFFFF : wheel.adapter.getItemCount() * wheel.getItemHeight());
        int minY = wheel.cyclic ? -maxY : 0;

        wheel.scroller.fling(0, wheel.scrollStart, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // Message 0 is MESSAGE_SCROLL, so the handler snaps to the nearest item when the fling
        // ends.
        wheel.setNextMessage(0);
        return true;
    }

}
