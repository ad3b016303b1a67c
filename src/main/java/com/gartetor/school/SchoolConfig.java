/*
 * Persists the chosen unit and area ids in a private preferences file. Each getter falls back to
 * the build's id from string resources when nothing is stored.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetor.R;

/**
 * The chosen unit (school) and area. Until one is chosen they are this build's school and area.
 */
public class SchoolConfig {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("school_config", Context.MODE_PRIVATE);
	}

	public static int getUnitId(Context context) {
		// The default is parsed from the resource on every call, so a non-numeric resource string
		// would throw NumberFormatException.
		return preferences(context).getInt("unitId", Integer.parseInt(context.getString(R.string.schoolId)));
	}

	public static void setUnitId(Context context, int unitId) {
		// commit writes synchronously before returning, unlike apply.
		preferences(context).edit().putInt("unitId", unitId).commit();
	}

	public static int getAreaId(Context context) {
		return preferences(context).getInt("areaId", Integer.parseInt(context.getString(R.string.areaId)));
	}

	public static void setAreaId(Context context, int areaId) {
		preferences(context).edit().putInt("areaId", areaId).commit();
	}
}
