package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.ActivityNavigator;
import com.gartetor.util.SwipeGestureListener;

/**
 * After loading ends, moves on with ActivityNavigator from the owning activity.
 */
class NationwideLoadTask extends SwipeGestureListener{

    final BookNationwideCollected owner;
    
    NationwideLoadTask(BookNationwideCollected owner, Context context){
        super(context);
        this.owner = owner;
    }
    
    @Override
    public void onSwipeRight() {
        ActivityNavigator.goBack(owner);
    }
}
