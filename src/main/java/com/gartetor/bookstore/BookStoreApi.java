package com.gartetor.bookstore;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.util.NetworkUtil;

/**
 * The addresses of the cloud disk interfaces. Lists are paged from page 1; the calls that concern
 * the signed-in user's own disk carry the user's uid and puid.
 */
public class BookStoreApi {

	/**
	 * The host carries the path and has no trailing slash; each call appends "/name?".
	 */
	public static final String CLOUD_HOST = "http://cloud.example/reader_cloud";

	/** The public disks. */
	public static String getHotList(int page, int pageSize) {
		return CLOUD_HOST + "/hot?page=" + page + "&pageSize=" + pageSize;
	}

	/** The files and folders of a disk; parentId is empty for the disk's top level. */
	public static String getFileList(String diskId, String parentId, String path, int page, int pageSize) {
		// A null disk id, parent or path becomes an empty parameter through encode, e.g.
		// "parentId=" for the top level.
		return CLOUD_HOST + "/list?diskId=" + encode(diskId) + "&parentId=" + encode(parentId) + "&path="
				+ encode(path) + "&page=" + page + "&pageSize=" + pageSize;
	}

	/** The signed-in user's files; parentId is empty for the top level. */
	public static String getMyFileList(String parentId, String path, int page, int pageSize) {
		// The user parameters are read when the address is built, so an address kept past sign-out
		// still names the old user.
		return CLOUD_HOST + "/my?" + userParams() + "&parentId=" + encode(parentId) + "&path=" + encode(path)
				+ "&page=" + page + "&pageSize=" + pageSize;
	}

	/** Deletes one of the signed-in user's files. */
	public static String getDeleteUrl(String id) {
		return CLOUD_HOST + "/delete?" + userParams() + "&id=" + encode(id);
	}

	/** The id, name and state of a disk. */
	public static String getCloudInfoUrl(String id) {
		return CLOUD_HOST + "/info?id=" + encode(id);
	}

	/** The id, name and state of the signed-in user's top folder. */
	public static String getCloudRootUrl() {
		return CLOUD_HOST + "/root?" + userParams();
	}

	/** The id, name and state of the signed-in user's disk. */
	public static String getCloudHomeUrl() {
		return CLOUD_HOST + "/home?" + userParams();
	}

	/** Makes the signed-in user's disk public under the name. */
	public static String getOpenDiskUrl(String name) {
		return CLOUD_HOST + "/open?" + userParams() + "&name=" + encode(name);
	}

	/** Makes the signed-in user's disk private again. */
	public static String getCloseDiskUrl() {
		return CLOUD_HOST + "/close?" + userParams();
	}

	/** Searches files (searchType 1) or disks (2) by keyword. */
	public static String getCloudSearchUrl(String keyword, int searchType, int page, int pageSize) {
		// searchType goes in as given; the server reads 1 as files and 2 as disks.
		return CLOUD_HOST + "/search?keyword=" + encode(keyword) + "&type=" + searchType + "&page=" + page
				+ "&pageSize=" + pageSize;
	}

	/** The signed-in user's uid and puid, as query parameters. */
	static String userParams() {
		// The current account is read on every call; nothing is cached here.
		AccountManager account = AccountManager.getInstance();
		// The uid is encoded; the puid is appended as the account returns it.
		return "uid=" + encode(account.getUserId()) + "&puid=" + account.getPuid();
	}

	/**
	 * Null gives an empty string, not "null".
	 */
	private static String encode(String value) {
		return value == null ? "" : NetworkUtil.urlEncode(value);
	}
}
