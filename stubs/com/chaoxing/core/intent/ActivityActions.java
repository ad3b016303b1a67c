package com.chaoxing.core.intent;

/**
 * Stand-in for the outside core library's activity action names, written for this project; the
 * application sets them at start.
 */
public class ActivityActions {
	public static String startAction;
	public static String stopAction;
}
