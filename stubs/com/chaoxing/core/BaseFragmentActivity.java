package com.chaoxing.core;

/**
 * Stand-in for the outside core library's base of screens that host fragments, written for this
 * project: the same RoboGuice FragmentActivity as BaseActivity.
 */
public class BaseFragmentActivity extends BaseActivity {
}
