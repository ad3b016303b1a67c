/*
 * Animation listener for a page leaving the screen. At the start it flags the activity as
 * animating. At the end it removes the view through the activity and shows the background view
 * again if there is one.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class RemoveViewAnimationListener extends AnimationListenerAdapter {

	final OpdsSiteActivity activity;
	final View view;
	
	RemoveViewAnimationListener(OpdsSiteActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.removeView(view);
		if (activity.backgroundView != null) {
			activity.backgroundView.setVisibility(View.VISIBLE);
		}
	}

}
