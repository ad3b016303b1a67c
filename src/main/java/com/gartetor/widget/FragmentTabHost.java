package com.gartetor.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * TabHost whose tabs are fragments: the chosen tab's fragment is shown in the container given to
 * setup, the one left is detached. The layout needs the usual android:id/tabs and
 * android:id/tabcontent children.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {
	private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;
	private FragmentManager fragmentManager;
	private int containerId;
	private TabHost.OnTabChangeListener onTabChangeListener;
	/**
	 * The tab whose fragment is attached now; null until a tab is first shown.
	 */
	private TabInfo lastTab;
	/**
	 * True only between onAttachedToWindow and onDetachedFromWindow; fragment transactions are
	 * made only while it holds.
	 */
	private boolean attached;

	static final class TabInfo {
		final String tag;
		final Class<?> clss;
		final Bundle args;
		Fragment fragment;

		TabInfo(String tag, Class<?> clss, Bundle args) {
			this.tag = tag;
			this.clss = clss;
			this.args = args;
		}
	}

	/**
	 * The tabs' own content is an empty view; the fragments are shown in the container instead.
	 */
	static final class EmptyTabFactory implements TabHost.TabContentFactory {
		private final Context context;

		EmptyTabFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}

	public FragmentTabHost(Context context) {
		super(context, null);
	}

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must be called before tabs are added.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		// TabHost's own setup finds the tabs and tabcontent children; it has to run before any
		// addTab.
		setup();
		this.context = context;
		this.fragmentManager = manager;
		this.containerId = containerId;
		// Goes to the superclass, because this class's override only stores an outside listener;
		// the host stays the real listener and passes changes on.
		super.setOnTabChangedListener(this);
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener l) {
		onTabChangeListener = l;
	}

	/**
	 * Adds a tab whose content is a fragment of the given class, made with args when first shown.
	 */
	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
		tabSpec.setContent(new EmptyTabFactory(context));
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
		if (attached) {
			// A fragment kept by the manager for this tag stays hidden until its tab is chosen.
			info.fragment = fragmentManager.findFragmentByTag(info.tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}
		}
		tabs.add(info);
		// TabHost makes the first tab added current and calls onTabChanged, so the TabInfo is put
		// in tabs before this call to be found there.
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		// Fragments the manager still holds (after a restart) are taken back; all but the
		// current tab's are detached.
		FragmentTransaction ft = null;
		for (TabInfo tab : tabs) {
			tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					lastTab = tab;
				} else {
					if (ft == null) {
						ft = fragmentManager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		attached = true;
		// The switch to the current tab joins the same transaction, so detaching and showing
		// commit together; executePendingTransactions runs them now rather than later.
		ft = doTabChanged(currentTag, ft);
		if (ft != null) {
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Before the window is attached the fragment manager may not take transactions yet;
		// onAttachedToWindow shows the current tab then.
		if (attached) {
			FragmentTransaction ft = doTabChanged(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
		if (onTabChangeListener != null) {
			onTabChangeListener.onTabChanged(tabId);
		}
	}

	/**
	 * Returns ft unchanged, possibly null, when the tag matches no tab or its tab is already
	 * shown.
	 */
	private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
		TabInfo newTab = null;
		for (TabInfo tab : tabs) {
			if (tab.tag.equals(tabId)) {
				newTab = tab;
			}
		}
		if (newTab != null && lastTab != newTab) {
			if (ft == null) {
				ft = fragmentManager.beginTransaction();
			}
			if (lastTab != null && lastTab.fragment != null) {
				ft.detach(lastTab.fragment);
			}
			if (newTab.fragment == null) {
				// Made only on first showing, and added under the tab's tag so findFragmentByTag
				// finds it after a restart.
				newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
				ft.add(containerId, newTab.fragment, newTab.tag);
			} else {
				ft.attach(newTab.fragment);
			}
			lastTab = newTab;
		}
		return ft;
	}
}
