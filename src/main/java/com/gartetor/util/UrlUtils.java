package com.gartetor.util;

import android.webkit.URLUtil;

/**
 * Checks of web addresses.
 */
public class UrlUtils {

	/** True when the text is an http or https address with a host. */
	public static boolean isValidUrl(String url) {
		if (url == null || !(URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
			return false;
		}
		return android.net.Uri.parse(url).getHost() != null;
	}
}
