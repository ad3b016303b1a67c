package com.tencent.b.f;

import java.io.Serializable;

/**
 * Stand-in for the outside Tencent weibo SDK's OAuth 2 state (the SDK's own short names kept),
 * written for this project: the app's key, secret and redirect address, and the token the sign-in
 * page gave.
 */
public class a_2 implements Serializable {

	String redirectUri;
	String clientId;
	String clientSecret;
	String accessToken;
	String expiresIn;
	String openId;
	/** 0 once a token was read; 1 before, or when the sign-in answer held none. */
	int status = 1;

	public a_2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/** Sets the app key. */
	public void e(String clientId) {
		this.clientId = clientId;
	}

	/** Sets the app secret. */
	public void f(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	/** Sets the access token. */
	public void h(String accessToken) {
		this.accessToken = accessToken;
	}

	/** Sets the user's open id. */
	public void b(String openId) {
		this.openId = openId;
	}

	/** The sign-in status. */
	public int b() {
		return status;
	}

	/** The access token. */
	public String e() {
		return accessToken;
	}

	/** The user's open id. */
	public String a() {
		return openId;
	}

	/** The token's lifetime in seconds. */
	public String f() {
		return expiresIn;
	}
}
