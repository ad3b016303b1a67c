package com.gartetor.task;

import android.os.AsyncTask;

/**
 * The app's background tasks: an AsyncTask over plain objects that can tell whether it has
 * finished, and tells its callback, if it has one, of its progress.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	private boolean finished;
	private TaskListener callback;

	/**
	 * Sets who is told, on the main thread, before the task runs, of the first of each batch of
	 * values it publishes, and of its result.
	 */
	public void setCallback(TaskListener callback) {
		this.callback = callback;
	}

	/**
	 * True once the task has handed on its result, even while a subclass's onPostExecute is still
	 * running after calling this class's, or once it has ended otherwise.
	 */
	public boolean isFinished() {
		return finished || getStatus() == Status.FINISHED;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		if (callback != null) {
			// Only values[0] reaches the callback; publishProgress with no values throws here.
			callback.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// Set before the callback so that it sees isFinished() true; getStatus() turns FINISHED
		// only after onPostExecute returns.
		finished = true;
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}
