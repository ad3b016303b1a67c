/*
 * Flags the activity as animating during a page transition. When the animation ends, the flag is
 * cleared and any pending page task starts loading, so the load begins only after the animation.
 */
package com.gartetor.bookstore.ui;

import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class TransitionAnimationListener extends AnimationListenerAdapter {

	final OpdsSiteActivity activity;
	
	TransitionAnimationListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isAnimating = false;
		if (activity.pageTask != null) {
			activity.pageTask.onLoadStart();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}
}
