package com.weibo.sdk.android.b;

import android.os.Bundle;

import com.weibo.sdk.android.d;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Stand-in for the outside Sina weibo SDK's URL helpers (the SDK's own short names kept), written
 * for this project.
 */
public class b {

	/** The parameters as a URL query: "name=value&..." with each part URL-encoded. */
	public static String a(d params) {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				query.append('&');
			}
			query.append(encode(params.name(i))).append('=').append(encode(params.value(i)));
		}
		return query.toString();
	}

	/** The parameters of a URL's query and fragment, decoded. */
	public static Bundle a(String url) {
		Bundle values = new Bundle();
		int start = url.indexOf('?');
		if (start < 0) {
			start = url.indexOf('#');
		}
		if (start < 0) {
			return values;
		}
		for (String pair : url.substring(start + 1).split("[&#?]")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.putString(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
			}
		}
		return values;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
