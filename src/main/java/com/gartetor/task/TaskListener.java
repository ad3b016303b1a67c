package com.gartetor.task;

/**
 * Told of a background task's progress on the main thread: before it starts, for each value it
 * publishes, and with its result.
 */
public interface TaskListener {

	void onPreExecute();

	/**
	 * From BaseAsyncTask, gets only the first value of each published batch.
	 */
	void onUpdateProgress(Object value);

	void onPostExecute(Object result);
}
