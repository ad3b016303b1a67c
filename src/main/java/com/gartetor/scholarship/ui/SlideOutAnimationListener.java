package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

/**
 * Hides the year and month panel once it has slid out.
 */
class SlideOutAnimationListener extends AnimationListenerAdapter {

	final NPCalendarActivity activity;
	final View panelView;

	SlideOutAnimationListener(NPCalendarActivity activity, View panelView) {
		this.activity = activity;
		this.panelView = panelView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE, set only at the end, keeps the panel visible while it slides and then frees its
		// layout space.
		panelView.setVisibility(View.GONE);
	}
}
