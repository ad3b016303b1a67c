package com.gartetor.task;

/**
 * Work that a {@link BackgroundTask} runs off the main thread.
 */
public interface BackgroundJob {

	/**
	 * Runs on a worker thread, so it must not touch views.
	 */
	void doInBackground();
}
