/*
 * Hides the results mask view once its animation finishes, using GONE so the mask also stops
 * taking layout space.
 */
package com.gartetor.scholarship.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class HideOnAnimationEnd extends AnimationListenerAdapter {

    final SearchResultsActivity activity;

    HideOnAnimationEnd(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.maskView.setVisibility(View.GONE);
    }
}
