package com.chaoxing.download.book;

/**
 * Stand-in for the outside reader library's book downloader as the cloud and book list screens
 * name it, written for this project: the {@link BookDownloadManager} itself.
 */
public class BookDownloader extends BookDownloadManager {
}
