package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside Sina weibo SDK's status-posting API (the SDK's own short names kept),
 * written for this project. It sends nothing out: each post is kept in {@link #posts} and answered
 * as accepted.
 */
public class a_2 {

	/** The posts received: access token, text, picture (a file path or address; null for none). */
	public static final List<String[]> posts = Collections.synchronizedList(new ArrayList<String[]>());

	private final com.weibo.sdk.android.a_2 token;

	public a_2(com.weibo.sdk.android.a_2 token) {
		this.token = token;
	}

	/** Posts a text. */
	public void a(String content, String lat, String lon, g listener) {
		post(content, null, listener);
	}

	/** Posts a text with a picture file. */
	public void a(String content, String file, String lat, String lon, g listener) {
		post(content, file, listener);
	}

	/** Posts a text with a picture address. */
	public void b(String content, String url, String lat, String lon, g listener) {
		post(content, url, listener);
	}

	private void post(String content, String picture, g listener) {
		posts.add(new String[] { token.a(), content, picture });
		listener.a("{\"id\":" + posts.size() + "}");
	}
}
