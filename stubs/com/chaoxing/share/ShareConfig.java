package com.chaoxing.share;

/**
 * Stand-in for the outside share library's settings, written for this project; the application
 * sets the WeChat app id at start.
 */
public class ShareConfig {
	public static String weixinAppId;
}
