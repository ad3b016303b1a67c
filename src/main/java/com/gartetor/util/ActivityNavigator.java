package com.gartetor.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.gartetor.core.R;

/**
 * The screens' shared transitions: leaving a screen by the swipe-back gesture, and animating a
 * view in.
 */
public class ActivityNavigator {

	/** Closes the activity, sliding it out to the right over the screen underneath. */
	public static void goBack(Activity activity) {
		activity.finish();
		// Must follow finish() to replace the default exit transition.
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	/** Runs the animation resource anim on the view. */
	public static void showAction(View view, int anim) {
		// anim must be an animation resource. It is loaded with the view's context and leaves the
		// view's visibility unchanged.
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), anim));
	}
}
