package com.gartetor.ui;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Lets a view that has just been laid out flow in on the screen.
 */
public class FreeFlowUtil {

	/** Fades the view in; call it once the view is laid out (from view.post). */
	public static void freeFlow(View view, Activity activity) {
		// The activity serves only as the context for loading the platform fade-in animation.
		view.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
	}
}
