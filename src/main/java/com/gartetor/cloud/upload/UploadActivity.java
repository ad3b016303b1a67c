/*
 * Hosts an UploadFragment in the container view of the fragment_container layout. finish sets the
 * scale_in_left and slide_out_right animations after super.finish() so that they apply to this
 * exit.
 */
package com.gartetor.cloud.upload;

import android.os.Bundle;

import com.chaoxing.core.BaseActivity;

public class UploadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("fragment_container"));
        getSupportFragmentManager().beginTransaction()
                .replace(getViewId("container"), new UploadFragment()).commit();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getAnimId("scale_in_left"), getAnimId("slide_out_right"));
    }

}
