package com.gartetor.weibo;

/**
 * Settings of the share screen.
 */
public class WeiboConfig {

	/** The link a post carries when the shared item has none; when unset the item's shareUrl is used. */
	public static String defaultTargetUrl;
}
