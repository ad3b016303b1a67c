/*
 * A click on the verify code image starts a fresh load from the fixed verify code url. The
 * activity-based bindView sets this listener.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.ScholarshipUrls;

class VerifyImageClickListener implements View.OnClickListener{
    
    final VerifyCodeHelper owner;

    VerifyImageClickListener(VerifyCodeHelper owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        owner.loadVerifyImage(ScholarshipUrls.VERIFY_CODE_URL);
    }
    
}
