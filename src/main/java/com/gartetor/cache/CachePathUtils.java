package com.gartetor.cache;

import com.chaoxing.util.HashUtil;
import com.chaoxing.util.ReaderConstants;

import java.io.File;

/**
 * Where cached images (book covers, series icons) are kept: one file per key in the app folder's
 * image cache.
 */
public class CachePathUtils {

	/** The image cache folder under the app folder. */
	static final String COVER_DIR = "cache/covers";

	/**
	 * The cache file for the key (an id, a hash or an image URL), or null when the app folder is
	 * not set. The folder is created when missing.
	 */
	public static String getCoverPath(String key) {
		// Without an app folder there is nowhere to cache, so callers must handle a null path.
		if (key == null || ReaderConstants.appDir == null) {
			return null;
		}
		File dir = new File(ReaderConstants.appDir, COVER_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, toFileName(key)).getAbsolutePath();
	}

	/** Keys that are not plain file names (URLs) are named by their hash. */
	static String toFileName(String key) {
		// Short plain names such as "1234.jpg" are kept as they are. A leading dot is refused,
		// which also rules out "..". A URL contains ':' and '/', so it is hashed.
		if (key.matches("[A-Za-z0-9_.-]{1,100}") && !key.startsWith(".")) {
			return key;
		}
		return HashUtil.digest(key);
	}
}
