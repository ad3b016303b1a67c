package com.gartetor.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions from density-independent units to pixels, and the screen's size.
 */
public class DisplayUtil {

	/** Pixels for the given dp value on this screen, rounded. */
	public static int dpToPx(Context context, float dp) {
		// dp is scaled by the screen density; at density 2.0, 24dp gives 48 pixels.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	/** Pixels for the given sp value with the user's font scale, rounded. */
	public static int spToPx(Context context, float sp) {
		// sp also follows the user's font size setting, so the result can differ from dp.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()));
	}

	/** The screen's width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
