package com.weibo.sdk.android;

/**
 * Stand-in for the outside Sina weibo SDK's request error (the SDK's own short class name kept),
 * written for this project.
 */
public class c extends Exception {

	public c(String message) {
		super(message);
	}
}
