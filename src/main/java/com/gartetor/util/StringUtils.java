package com.gartetor.util;

/**
 * Checks on strings that may be null.
 */
public class StringUtils {

	/** True when the string is null or has no characters. */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** True when the string has at least one character. */
	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/** True when the string is null or holds only whitespace. */
	public static boolean isBlank(String s) {
		// Whitespace-only strings such as "  " are blank but not empty.
		return s == null || s.trim().length() == 0;
	}
}
