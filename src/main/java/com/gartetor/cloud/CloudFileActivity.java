/*
 * Shows the cloud file list by placing a CloudListFragment in the container view with the starting
 * Intent's extras as its arguments, and closes with a custom exit animation.
 */
package com.gartetor.cloud;

import android.os.Bundle;

import com.chaoxing.core.BaseActivity;

public class CloudFileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("fragment_container"));
		
		CloudListFragment fragment = new CloudListFragment();
		// The extras are passed unchanged, so whatever the caller put in the Intent configures the
		// list.
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().replace(getViewId("container"), fragment).commit();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(getAnimId("scale_in_left"), getAnimId("slide_out_right"));
	}

}
