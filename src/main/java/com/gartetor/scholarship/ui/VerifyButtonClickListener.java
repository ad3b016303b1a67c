/*
 * A click reloads the verify code image from the fixed verify code url and leaves typed input as
 * it is. The view-based bindView sets this listener.
 */
package com.gartetor.scholarship.ui;

import android.view.View;

import com.gartetor.scholarship.ScholarshipUrls;

class VerifyButtonClickListener implements View.OnClickListener {

    final VerifyCodeHelper owner;

    VerifyButtonClickListener(VerifyCodeHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadVerifyImage(ScholarshipUrls.VERIFY_CODE_URL);
    }
}
