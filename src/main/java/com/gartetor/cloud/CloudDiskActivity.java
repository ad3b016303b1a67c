/*
 * Hosts the cloud disk screen as two fragment tabs, a resource tab backed by CloudHotFragment and
 * the user's own storage tab backed by CloudMyFragment. The FragmentTabHost is set up before tabs
 * are added, and each tab's indicator is built by createTabButton from a string and a selector
 * drawable. Through TabViewAnimator it also lets other code lay extra views over the tab host with
 * an enter animation and remove them after an exit animation, with CloudDiskAnimationListener
 * doing the removal. Resources are looked up by name through BaseActivity helpers.
 */
package com.gartetor.cloud;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;

import com.chaoxing.core.BaseActivity;
import com.gartetor.util.ActivityNavigator;
import com.gartetor.ui.TabViewAnimator;
import com.gartetor.widget.FragmentTabHost;
import com.gartetor.widget.TabButton;

public class CloudDiskActivity extends BaseActivity implements TabViewAnimator {

	FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("cloud_disk_main"));

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; fragments are placed in the view named realtabcontent.
		tabHost.setup(this, getSupportFragmentManager(), getViewId("realtabcontent"));

		// 资源中心
		TabButton tabHot = createTabButton(getStringId("cloud_hot"), getDrawableId("cloud_tab_hot_selector"));
		// The tags "hotCloud" and "myCloud" identify the tabs within the host, so they must stay
		// distinct.
		TabHost.TabSpec hotSpec = tabHost.newTabSpec("hotCloud").setIndicator(tabHot);
		tabHost.addTab(hotSpec, CloudHotFragment.class, null);

		// 我的云存储
		TabButton mineCloud = createTabButton(getStringId("cloud_my"), getDrawableId("cloud_tab_my_selector"));
		TabHost.TabSpec mineSpec = tabHost.newTabSpec("myCloud").setIndicator(mineCloud);
		tabHost.addTab(mineSpec, CloudMyFragment.class, null);
	}

	private TabButton createTabButton(int tabName, int drawableId) {
		// Inflated without a parent; the layout's root must be a TabButton or the cast fails.
		TabButton tabButton = (TabButton)LayoutInflater.from(this).inflate(getLayoutId("tab_button_view"), null);

		Drawable drawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
		// minimum size; the icon sits above the text.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tabButton.setCompoundDrawables(null, drawable, null, null);
		tabButton.setText(tabName);

		return tabButton;
	}

	@Override
	public void showView(View view, int anim) {
		// The containment check makes repeated calls with the same view add and animate it only
		// once.
		if (!containsView(tabHost, view)) {
			tabHost.addView(view);
			ActivityNavigator.showAction(view, anim);
		}
	}

	@Override
	public void hideView(View view, int anim) {
		// The view is not removed here; removal waits for the animation's end so the exit
		// animation stays visible.
		if (containsView(tabHost, view)) {
			Animation actionAnim = AnimationUtils.loadAnimation(view.getContext(), anim);
			actionAnim.setAnimationListener(new CloudDiskAnimationListener(this, view));
			view.startAnimation(actionAnim);
		}
	}

	private boolean containsView(ViewGroup content, View view) {
		// Scans only direct children, from last to first, using equals, so views nested deeper are
		// not found.
		for (int i = content.getChildCount() - 1; i >= 0; i--) {
			if (view.equals(content.getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the exit uses these animations instead of the default
		// transition.
		overridePendingTransition(getAnimId("scale_in_left"), getAnimId("slide_out_right"));
	}
}
