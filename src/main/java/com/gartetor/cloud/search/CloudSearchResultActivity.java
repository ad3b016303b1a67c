/*
 * Hosts a SearchResultFragment that receives the launching intent's extras as its arguments. When
 * a new intent arrives, its extras are merged into the fragment's arguments with newIntent set to
 * true. The fragment checks that flag in onStart and onResume to reload.
 */
package com.gartetor.cloud.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.chaoxing.core.BaseActivity;

import java.util.Collections;
import java.util.List;

public class CloudSearchResultActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("fragment_container"));
		SearchResultFragment fragment = new SearchResultFragment();
		fragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.replace(getViewId("container"), fragment).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The flag is added before the extras are copied, so the fragment sees the new extras as a
		// fresh search.
		intent.putExtra("newIntent", true);
		List<Fragment> fragments = Collections.singletonList(getSupportFragmentManager().findFragmentById(getViewId("container")));
		if (fragments != null) {
			for (Fragment f : fragments) {
				Bundle bundle = f.getArguments();
				if (bundle != null) {
					bundle.putAll(intent.getExtras());
				} else {
					f.setArguments(intent.getExtras());
				}
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the reverse of the slide-in transition used when result screens are opened.
		overridePendingTransition(getAnimId("scale_in_left"), getAnimId("slide_out_right"));
	}

}
