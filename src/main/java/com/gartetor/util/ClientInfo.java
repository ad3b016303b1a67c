package com.gartetor.util;

/**
 * The client's version and platform, set by the application at start.
 */
public class ClientInfo {
	/**
	 * Static and unset until the application assigns it at start.
	 */
	public static String versionName;
	public static int versionCode;
	public static String platform;
}
