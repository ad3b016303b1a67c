package com.chaoxing.core;

import roboguice.activity.RoboFragmentActivity;

/**
 * Stand-in for the outside core library's activity base, written for this project: a RoboGuice
 * FragmentActivity, so @Inject fields are filled in onCreate, with lookups of the app's resources
 * by name.
 */
public class BaseActivity extends RoboFragmentActivity {

	public int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(this, name);
	}

	public int getViewId(String name) {
		return ResourceUtil.getViewId(this, name);
	}

	public int getStringId(String name) {
		return ResourceUtil.getStringId(this, name);
	}

	public int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(this, name);
	}

	public int getAnimId(String name) {
		return ResourceUtil.getAnimId(this, name);
	}
}
