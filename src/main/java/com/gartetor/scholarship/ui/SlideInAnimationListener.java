package com.gartetor.scholarship.ui;

import com.gartetor.util.AnimationListenerAdapter;

/**
 * Listens to the year and month panel sliding in. The panel is made visible before the slide
 * starts, so neither end of the slide has anything left to change.
 */
class SlideInAnimationListener extends AnimationListenerAdapter {

	/**
	 * Overrides nothing, so every callback is the adapter's.
	 */
	final NPCalendarActivity activity;

	SlideInAnimationListener(NPCalendarActivity activity) {
		this.activity = activity;
	}
}
