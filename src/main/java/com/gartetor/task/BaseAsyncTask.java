package com.gartetor.task;

import android.os.AsyncTask;

/**
 * The app's background tasks: an AsyncTask over plain objects that can tell whether it has
 * finished.
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

	/** True once the task has run to its end (its result or its cancel has been handled). */
	public boolean isFinished() {
		return getStatus() == Status.FINISHED;
	}
}
