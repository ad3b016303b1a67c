package com.gartetor.task;

import android.os.AsyncTask;

/**
 * The app's background tasks: an AsyncTask over plain objects that can tell whether it has
 * finished.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	private boolean finished;

	/**
	 * True once the task has handed on its result, even while a subclass's onPostExecute is still
	 * running after calling this class's, or once it has ended otherwise.
	 */
	public boolean isFinished() {
		return finished || getStatus() == Status.FINISHED;
	}

	@Override
	protected void onPostExecute(Object result) {
		finished = true;
	}
}
