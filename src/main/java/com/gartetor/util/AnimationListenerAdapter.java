package com.gartetor.util;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing, so subclasses override only the ones they need.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

	/**
	 * Concrete, so it can also stand as a listener that does nothing.
	 */
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
