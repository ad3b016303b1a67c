package com.gartetor.weibo;

import java.util.Map;

/**
 * Posts a shared item to one platform.
 */
public interface ShareService {

	/** Posts the item; the result, if the platform gives one at once. */
	Map<String, Object> share(String title, String content, String imageUrl, String link, String extra, String pictureUrl);
}
