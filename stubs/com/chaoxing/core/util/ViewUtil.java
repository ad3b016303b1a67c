package com.chaoxing.core.util;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the outside core library's view helper, written for this project: findViewById
 * typed as the variable it is assigned to.
 */
public class ViewUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
