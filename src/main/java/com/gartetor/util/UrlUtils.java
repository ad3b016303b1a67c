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
		// The prefix checks accept text without a host; this check rejects it.
		return android.net.Uri.parse(url).getHost() != null;
	}

	/**
	 * True when the book address's host is the login address's host, or lies in the login host's
	 * domain after its first label.
	 */
	public static boolean matchesLoginHost(String protocol, String loginUrl) {
		if (protocol == null || loginUrl == null) {
			return false;
		}
		String bookHost = android.net.Uri.parse(protocol).getHost();
		String loginHost = android.net.Uri.parse(loginUrl).getHost();
		if (bookHost == null || loginHost == null) {
			return false;
		}
		// Hosts are compared without regard to case.
		bookHost = bookHost.toLowerCase();
		loginHost = loginHost.toLowerCase();
		// With login host "lib.abc.edu.cn", any host ending in ".abc.edu.cn" matches. A login host
		// with a single dot, such as "abc.cn", matches only itself.
		int dot = loginHost.indexOf('.');
		return bookHost.equals(loginHost)
				|| (dot >= 0 && dot < loginHost.lastIndexOf('.') && bookHost.endsWith(loginHost.substring(dot)));
	}
}
