/*
 * A right swipe pops the top page with the backward transition when more than one page is stacked.
 * On the last page it finishes the activity with a slide-out animation.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;

import com.gartetor.bookstore.R;
import com.gartetor.util.SwipeGestureListener;

class OpdsSiteSwipeBackListener extends SwipeGestureListener {

	final OpdsSiteActivity activity;
	
	OpdsSiteSwipeBackListener(OpdsSiteActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		if (activity.viewStack.size() > 1) {
			activity.animateTransition(false);
		}
		else {
			activity.finish();
			activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		}
	}
	
}
