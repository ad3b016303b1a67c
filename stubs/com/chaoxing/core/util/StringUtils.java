package com.chaoxing.core.util;

/**
 * Stand-in for the outside core library's string helpers, written for this project.
 */
public class StringUtils {

	/** True for null or "". */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The value's text as an int; 0 when it is null or not a number. */
	public static int toInt(Object value) {
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
