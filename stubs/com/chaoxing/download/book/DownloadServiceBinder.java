package com.chaoxing.download.book;

/**
 * Stand-in for the outside reader library's download service binding as the cloud search screen
 * names it, written for this project: the {@link BookDownloadManager} itself.
 */
public class DownloadServiceBinder extends BookDownloader {
}
