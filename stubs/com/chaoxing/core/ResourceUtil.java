package com.chaoxing.core;

import android.content.Context;

/**
 * Stand-in for the outside core library's resource lookups, written for this project: finds
 * resource ids by type and name in the app's own package through Resources.getIdentifier (0 when
 * there is no such resource).
 */
public class ResourceUtil {

	/** Id of the resource of this type ("layout", "id", "string", ...) and name, or 0. */
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResourceId(Context context, String type, String name) {
		return getResId(context, type, name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, "layout", name);
	}

	public static int getViewId(Context context, String name) {
		return getResId(context, "id", name);
	}

	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, "string", name);
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, "drawable", name);
	}

	public static int getAnimId(Context context, String name) {
		return getResId(context, "anim", name);
	}

	public static int getStyleId(Context context, String name) {
		return getResId(context, "style", name);
	}

	/** The text of the string resource with this name. */
	public static String getString(Context context, String name) {
		return context.getString(getStringId(context, name));
	}
}
