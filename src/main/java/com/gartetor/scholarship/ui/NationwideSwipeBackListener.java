package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * A swipe to the right goes back with ActivityNavigator from the owning activity.
 */
class NationwideSwipeBackListener extends SwipeGestureListener{

    final BookNationwideCollected owner;
    
    NationwideSwipeBackListener(BookNationwideCollected owner, Context context){
        super(context);
        this.owner = owner;
    }
    
    @Override
    public void onSwipeRight() {
        // Goes back from the owning activity, not from the context given to the gesture listener.
        ActivityNavigator.goBack(owner);
    }
}
