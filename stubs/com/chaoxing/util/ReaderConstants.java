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

	/** Prefix of the broadcasts and actions of the reader library. */
	public static final String ACTION_PREFIX = "com.superlib";
	/** Opens a book in the reader; every "read" request uses this one action. */
	public static final String ACTION_OPEN_BOOK = ACTION_PREFIX + ".action.OPEN_BOOK";
	public static final String READER_ACTION = ACTION_OPEN_BOOK;
	public static final String ACTION_READ = ACTION_OPEN_BOOK;
	public static final String DEFAULT_READER_ACTION = ACTION_OPEN_BOOK;
	/** Opens the bookshelf. */
	public static final String ACTION_BOOKSHELF = ACTION_PREFIX + ".action.BOOKSHELF";
	/** Broadcast when a book download started from a detail page has finished. */
	public static final String ACTION_DOWNLOAD_COMPLETED = ACTION_PREFIX + ".bookdetail.downloaded";
	/** Binds the book download service. */
	public static final String DOWNLOAD_SERVICE_ACTION = ACTION_PREFIX + ".action.DOWNLOAD_SERVICE";
	/** Binds the upload service. */
	public static final String UPLOAD_SERVICE_ACTION = ACTION_PREFIX + ".action.UPLOAD_SERVICE";
	/** Asks the user a yes/no question for a download task ("id", "msg"). */
	public static final String ACTION_DOWNLOAD_DIALOG = ACTION_PREFIX + ".action.DOWNLOAD_DIALOG";

	/** The root of the device's shared storage. */
	public static final String ROOT_PATH = android.os.Environment.getExternalStorageDirectory().getPath();
	/** The name of the shelf's folder in the bookshelf home. */
	public static String homeFolderName = "books";
	/** The shelf's folder; BookFileUtils sets it on first use. */
	public static File homeFolder;
	/** An action that opens the bookshelf in place of the reader library's own; null for the latter. */
	public static String bookShelfAction;
	/** The folder that OPDS downloads go to; null for the shelf's home folder. */
	public static String savePath;
	/** The account that book downloads sign in with (one setting for every book source). */
	public static String opdsUserName;
	public static String opdsPassword;
}
