package com.weibo.sdk.android.net;

import com.weibo.sdk.android.c;

/**
 * Stand-in for the outside Sina weibo SDK's request listener (the SDK's own short names kept),
 * written for this project.
 */
public interface g {

	/** The request succeeded with this response. */
	void a(String response);

	/** The request failed. */
	void a(c exception);
}
