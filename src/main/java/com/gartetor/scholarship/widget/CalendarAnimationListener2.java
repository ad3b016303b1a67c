/*
 * Ties an animation to a CalendarView: showGrid runs when the animation starts and hideGrid when
 * it ends, while other callbacks keep the adapter's behaviour.
 */
package com.gartetor.scholarship.widget;

import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class CalendarAnimationListener2 extends AnimationListenerAdapter {
	
	final CalendarView view;
	CalendarAnimationListener2(CalendarView cv) {
		view = cv;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		view.showGrid();
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		view.hideGrid();
	}
	
}
