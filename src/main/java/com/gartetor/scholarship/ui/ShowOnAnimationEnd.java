/*
 * Makes the results mask view visible when its animation ends; HideOnAnimationEnd hides the same
 * view.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class ShowOnAnimationEnd extends AnimationListenerAdapter {

    final SearchResultsActivity activity;

    ShowOnAnimationEnd(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.maskView.setVisibility(View.VISIBLE);
    }
}
