package com.gartetor.bookstore;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.util.NetworkUtil;

/**
 * The addresses of the cloud disk's upload interfaces, for the signed-in user (uid and puid).
 */
public class ServerUrls {

	/** Takes a file (the POST's body) onto the user's disk. */
	public static String getUploadUrl() {
		return BookStoreApi.CLOUD_HOST + "/upload?" + userParams();
	}

	/** Answers which of the files (the "res" list of crc, name and filesize) the server holds. */
	public static String getCheckUrl() {
		return BookStoreApi.CLOUD_HOST + "/check?" + userParams();
	}

	private static String userParams() {
		AccountManager account = AccountManager.getInstance();
		String uid = account.getUserId();
		return "uid=" + (uid == null ? "" : NetworkUtil.urlEncode(uid)) + "&puid=" + account.getPuid();
	}
}
