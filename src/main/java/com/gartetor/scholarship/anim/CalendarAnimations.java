package com.gartetor.scholarship.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The slides of the calendar's month change: going to the next month the new grid comes in from
 * the right while the old one leaves to the left, and going back the other way round.
 */
public class CalendarAnimations {

	/**
	 * In milliseconds; in and out use the same length so both grids move together.
	 */
	private static final long DURATION = 300;

	public static Animation createNextInAnimation() {
		// Fractions of the view's own width: 1.0 starts one full width to the right, 0.0 is the
		// resting place.
		return slide(1.0f, 0.0f);
	}

	public static Animation createNextOutAnimation() {
		return slide(0.0f, -1.0f);
	}

	public static Animation createPreviousInAnimation() {
		return slide(-1.0f, 0.0f);
	}

	public static Animation createPreviousOutAnimation() {
		return slide(0.0f, 1.0f);
	}

	/** A horizontal slide from one multiple of the view's width to another. */
	private static Animation slide(float fromX, float toX) {
		// Only X moves; Y stays at 0 in both.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(DURATION);
		return animation;
	}
}
