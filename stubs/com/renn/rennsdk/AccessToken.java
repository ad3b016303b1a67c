package com.renn.rennsdk;

/**
 * Stand-in for the outside Renren SDK's access token, written for this project.
 */
public class AccessToken {
	public String accessToken;
	/** Lifetime in seconds. */
	public long expiresIn;
}
