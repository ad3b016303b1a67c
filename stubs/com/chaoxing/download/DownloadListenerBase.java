package com.chaoxing.download;

/**
 * Stand-in for the outside reader library's listener base, written for this project: a
 * {@link DownloadListener} that does nothing until a subclass overrides a call.
 */
public abstract class DownloadListenerBase implements DownloadListener {
}
