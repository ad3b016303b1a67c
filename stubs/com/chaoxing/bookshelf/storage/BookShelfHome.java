package com.chaoxing.bookshelf.storage;

import com.chaoxing.util.ReaderConstants;

import java.io.File;

/**
 * Stand-in for the outside reader library's bookshelf home, written for this project: the folder
 * that holds the shelf's book folder. This build keeps one home, the app's folder
 * ({@link ReaderConstants#appDir}), so the old and the new home are the same.
 */
public class BookShelfHome {

	public static File getHomeDir() {
		return ReaderConstants.appDir;
	}

	public static File getNewHomeDir() {
		return ReaderConstants.appDir;
	}
}
