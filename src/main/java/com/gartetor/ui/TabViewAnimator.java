package com.gartetor.ui;

import android.view.View;

/**
 * An activity that lays views over its tabs and takes them away again, each with an animation.
 */
public interface TabViewAnimator {

	/** Adds the view over the tabs and plays the animation anim on it. */
	void showView(View view, int anim);

	/** Plays the animation anim on the view, then removes it. */
	void hideView(View view, int anim);
}
