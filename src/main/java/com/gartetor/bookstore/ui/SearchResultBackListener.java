/*
 * Swipe handler that closes the search result activity on a rightward swipe and plays the
 * scale-in-left and slide-out-right animation pair as it finishes.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;

import com.gartetor.bookstore.R;
import com.gartetor.util.SwipeGestureListener;

class SearchResultBackListener extends SwipeGestureListener
{

	final SearchOpdsResultActivity activity;
	
	SearchResultBackListener(SearchOpdsResultActivity activity, Context context){
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onSwipeRight() {
		activity.finish();
		activity.overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

}
