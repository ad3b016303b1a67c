/*
 * Ties the swipe detector on the detail screen to navigation: a right swipe sends the fragment's
 * activity back through ActivityNavigator.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

class HomeGestureListener extends SwipeGestureListener {

	final BookDetailFragment fragment;
	HomeGestureListener(BookDetailFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onSwipeRight() {
		ActivityNavigator.goBack(fragment.getActivity());
	}
}
