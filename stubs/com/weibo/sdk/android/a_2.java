package com.weibo.sdk.android;

/**
 * Stand-in for the outside Sina weibo SDK's access token (the SDK's own short class name kept),
 * written for this project: the token text and the time it runs out, in epoch milliseconds.
 */
public class a_2 {

	private String token = "";
	private long expiresTime;

	public a_2() {
	}

	/** expiresIn is the lifetime in seconds as the sign-in page gives it; "0" or null sets no expiry. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		if (expiresIn != null && !expiresIn.equals("0")) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** The token text. */
	public String a() {
		return token;
	}

	public void a(String token) {
		this.token = token;
	}

	/** The time the token runs out. */
	public long b() {
		return expiresTime;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
