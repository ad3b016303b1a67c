package com.gartetor.util;

import android.util.Log;

/**
 * Writes the app's debug and error messages to the Android log.
 */
public class Logger {

	private static final String DEFAULT_TAG = "gartetor";

	/** A debug message under the given tag; msg may be any object. */
	public static void debug(String tag, Object msg) {
		// String.valueOf turns a null msg into "null", so Log never receives a null message.
		Log.d(tag, String.valueOf(msg));
	}

	/** A debug message under the app's tag. */
	public static void debug(String msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}

	/** An error message under the given tag. */
	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
