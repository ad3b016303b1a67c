package com.tencent.b.a;

import com.tencent.b.f.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside Tencent weibo SDK's posting API (the SDK's own short names kept),
 * written for this project. It sends nothing out: each post is kept in {@link #posts} and answered
 * as accepted.
 */
public class c {

	/** The posts received: access token, text, picture address (null for none). */
	public static final List<String[]> posts = Collections.synchronizedList(new ArrayList<String[]>());

	public c(String oauthVersion) {
	}

	/** Posts a text. */
	public String a(a_2 oauth, String format, String content, String clientIp) {
		return a(oauth, format, content, clientIp, null);
	}

	/** Posts a text with a picture address. */
	public String a(a_2 oauth, String format, String content, String clientIp, String picUrl) {
		posts.add(new String[] { oauth.e(), content, picUrl });
		return "{\"ret\":0}";
	}
}
