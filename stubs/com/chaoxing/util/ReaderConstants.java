package com.chaoxing.util;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the outside reader library's constants, written for this project. The application
 * sets the names, folders and content URIs at start.
 */
public class ReaderConstants {
	public static boolean allowVersionSwitch;
	public static boolean debugMode;
	public static boolean enableExtendedFeatures;

	public static String appDirName;
	public static File appDir;
	public static String usersDir;
	public static String userAgent;
	public static String ssreaderUserAgent;
	public static String providerAuthority;
	public static String packageName;

	public static String readerClassName;
	public static String pathRequestActivityName;
	public static String bookShelfClassName;
	public static String defaultActivityName;
	public static String httpAsyncServiceName;
	public static String downloadManagerName;
	public static String uploadManagerName;
	public static String rssDownloadServiceName;

	public static Uri booksUri;
	public static Uri bookUri;
	public static Uri bookPathUri;
	public static Uri bookMd5Uri;
	public static Uri shelfSimpleBooksUri;
	public static Uri shelfSimpleBookUri;
	public static Uri shelfBooksUri;
	public static Uri shelfBookUri;
}
