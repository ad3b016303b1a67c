package com.gartetor.push;

/**
 * Push settings: the screen that a notification opens.
 */
public class PushConfig {
	/**
	 * Null until something assigns it, since nothing here sets it.
	 */
	public static String mainActivityName;
}
