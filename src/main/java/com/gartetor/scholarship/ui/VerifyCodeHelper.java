/*
 * Manages a verify code pair of an image and a text input, found by id in an activity or a view. A
 * click on the image, refresh and loadVerifyImage all start a VerifyImageLoadTask that fills the
 * image in the background, and refresh also clears the input.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;

public class VerifyCodeHelper {
    ImageView verifyCodeImage;
    private EditText verifyCodeInput;

    /**
     * A bindView overload must run before any other method, since those methods use the views it
     * finds.
     */
    public void bindView(Activity activity) {
        verifyCodeInput = (EditText)activity.findViewById(R.id.etVerifyCode);
        verifyCodeImage = (ImageView)activity.findViewById(R.id.ivVerifyCode);
        verifyCodeImage.setOnClickListener(new VerifyImageClickListener(this));
    }
    
    public void bindView(View parentView) {
        verifyCodeInput = (EditText)parentView.findViewById(R.id.etVerifyCode);
        verifyCodeImage = (ImageView)parentView.findViewById(R.id.ivVerifyCode);
        verifyCodeImage.setOnClickListener(new VerifyButtonClickListener(this));
    }
    
    public String getVerifyCode() {
        return verifyCodeInput.getText().toString();
    }
    
    public void refresh() {
        loadVerifyImage(ScholarshipUrls.VERIFY_CODE_URL);
        verifyCodeInput.setText("");
    }
    
    public void loadVerifyImage(String url) {
        new VerifyImageLoadTask(this, url).execute();
    }
}
