package com.gartetor.util;

/**
 * Settings of this build that the account interfaces send.
 */
public class AppConfig {

	/** The library's id on the sign-in server, sent with a dynamic-password request; 0 when the build sets none. */
	public static int fid;
}
