package com.chaoxing.download.exception;

/**
 * Stand-in for the outside reader library's exception, written for this project: the book is on
 * the shelf with its file downloaded.
 */
public class AlreadyDownloadedException extends DownloadException {

	public AlreadyDownloadedException(String ssid) {
		super("already downloaded: " + ssid);
	}
}
