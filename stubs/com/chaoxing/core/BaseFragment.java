package com.chaoxing.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import roboguice.fragment.RoboFragment;

/**
 * Stand-in for the outside core library's fragment base, written for this project: a RoboGuice
 * support fragment, so @Inject fields are filled in onCreate, with lookups of the app's resources
 * by name and a back action the hosting activity can hand on.
 */
public class BaseFragment extends RoboFragment {

	public int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(getActivity(), name);
	}

	public int getViewId(String name) {
		return ResourceUtil.getViewId(getActivity(), name);
	}

	public int getStringId(String name) {
		return ResourceUtil.getStringId(getActivity(), name);
	}

	public int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(getActivity(), name);
	}

	public int getAnimId(String name) {
		return ResourceUtil.getAnimId(getActivity(), name);
	}

	/** A background is a drawable resource. */
	public int getBackgroundId(String name) {
		return ResourceUtil.getDrawableId(getActivity(), name);
	}

	public String getStringByName(String name) {
		return ResourceUtil.getString(getActivity(), name);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * Back pressed while this fragment is shown: goes back to the previous fragment of the back
	 * stack, or closes the activity when there is none.
	 */
	public void handleBack() {
		FragmentActivity activity = getActivity();
		FragmentManager fm = getFragmentManager();
		if (fm != null && fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else if (activity != null) {
			activity.finish();
		}
	}

	/** Whether the fragment is in an edit mode that back should leave first; none here. */
	public boolean isEditing() {
		return false;
	}
}
