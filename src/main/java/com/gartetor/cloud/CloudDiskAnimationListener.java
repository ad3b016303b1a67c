/*
 * Removes a view from CloudDiskActivity's tab host once its exit animation ends, completing
 * hideView.
 */
package com.gartetor.cloud;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationListenerAdapter;

class CloudDiskAnimationListener extends AnimationListenerAdapter {

    final CloudDiskActivity activity;
    final View view;

    CloudDiskAnimationListener(CloudDiskActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The tab host field is package-private so this listener can reach it.
        activity.tabHost.removeView(view);
    }
}
