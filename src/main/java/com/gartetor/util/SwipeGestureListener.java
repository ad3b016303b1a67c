package com.gartetor.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener for a screen's horizontal swipes: a swipe to the right calls {@link #onSwipeRight()}
 * (the screen's back action), a swipe to the left calls {@link #onSwipeLeft()}. Subclasses override
 * the hooks they need.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** Shortest horizontal travel of a swipe, in dp. */
	private static final float MIN_DISTANCE_DP = 80f;

	private final int minDistance;

	public SwipeGestureListener(Context context) {
		// Converted once, so the threshold is the same physical distance on any screen density.
		minDistance = DisplayUtil.dpToPx(context, MIN_DISTANCE_DP);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling can arrive without its down event, and such a fling is ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// Only a mostly horizontal swipe counts.
		if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy) * 2) {
			// Travel must be at least 80dp and at least twice the vertical travel. With dx 200, dy
			// 90 passes and dy 120 fails.
			return false;
		}
		if (dx > 0) {
			onSwipeRight();
			// A right swipe is always consumed, even when onSwipeRight does nothing.
			return true;
		}
		return onSwipeLeft();
	}

	/** The swipe to the right: the screen's back action. Does nothing here. */
	public void onSwipeRight() {
	}

	/** The swipe to the left; returns whether it was handled. Handles nothing here. */
	public boolean onSwipeLeft() {
		return false;
	}
}
