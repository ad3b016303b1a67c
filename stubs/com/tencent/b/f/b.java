package com.tencent.b.f;

import android.net.Uri;

/**
 * Stand-in for the outside Tencent weibo SDK's OAuth 2 helpers (the SDK's own short names kept),
 * written for this project.
 */
public class b {

	private static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

	/** The sign-in page's address for the implicit (token) flow. */
	public static String a(a_2 oauth) {
		return AUTHORIZE_URL + "?client_id=" + Uri.encode(oauth.clientId) + "&response_type=token&redirect_uri="
				+ Uri.encode(oauth.redirectUri);
	}

	/**
	 * Reads "access_token=..&expires_in=..&openid=.." (as the sign-in page appends to the redirect
	 * address) into oauth; returns whether it held a token.
	 */
	public static boolean a(String response, a_2 oauth) {
		Uri values = Uri.parse("?" + response);
		String token = values.getQueryParameter("access_token");
		if (token == null || token.length() == 0) {
			oauth.status = 1;
			return false;
		}
		oauth.accessToken = token;
		oauth.expiresIn = values.getQueryParameter("expires_in");
		oauth.openId = values.getQueryParameter("openid");
		oauth.status = 0;
		return true;
	}
}
