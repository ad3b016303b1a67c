package com.chaoxing.download;

import android.content.Context;

/**
 * Stand-in for the outside reader library's transfer listener, written for this project: what a
 * download (or upload) of one item, named by its id, tells the screens. Every call comes on the
 * main thread. A listener overrides only the calls it needs.
 */
public interface DownloadListener {

	/** The item was put on the list (for a book: on the shelf). */
	default void onAdded(String id) {
	}

	/** The item waits for a free slot. */
	default void onWaiting(String id) {
	}

	default void onStart(String id) {
	}

	/** A stopped or unfinished transfer of the item starts again. */
	default void onResumed(String id) {
	}

	/** The connection is made and the transfer is about to begin. */
	default void onPrepare(String id) {
	}

	/**
	 * The transfer is about to begin with {@code completed} of {@code total} bytes already done;
	 * true stops it.
	 */
	default boolean onPrepare(String id, Context context, long completed, long total) {
		return false;
	}

	/** {@code completed} of {@code total} bytes are done, at {@code speed} bytes a second. */
	default void onProgress(String id, long completed, long total, long speed) {
	}

	default void onCompleted(String id) {
	}

	default void onError(String id, Throwable error) {
	}

	default void onCancel(String id) {
	}

	default void onStop(String id) {
	}
}
