/*
 * Turns a click on the view it is set on into the owning screen's back-press handling.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

class BackPressListener implements View.OnClickListener{

    final BookNationwideCollected owner;
    
    BackPressListener(BookNationwideCollected owner){
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.onBackPressed();
    }
    
}
