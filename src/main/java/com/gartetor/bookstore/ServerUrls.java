package com.gartetor.bookstore;

/**
 * The addresses of the cloud disk's upload interfaces, for the signed-in user (uid and puid).
 */
public class ServerUrls {

	/** Takes a file (the POST's body) onto the user's disk. */
	public static String getUploadUrl() {
		// The uid and puid come from BookStoreApi.userParams, so the upload goes to the account
		// signed in at call time.
		return BookStoreApi.CLOUD_HOST + "/upload?" + BookStoreApi.userParams();
	}

	/** Answers which of the files (the "res" list of crc, name and filesize) the server holds. */
	public static String getCheckUrl() {
		// It carries the same user parameters as the upload, so the check is made against that
		// user's disk.
		return BookStoreApi.CLOUD_HOST + "/check?" + BookStoreApi.userParams();
	}
}
