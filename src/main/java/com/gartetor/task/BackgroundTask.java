package com.gartetor.task;

/**
 * Runs one {@link BackgroundJob} off the main thread and tells its callback before and after it,
 * on the main thread.
 */
public class BackgroundTask extends BaseAsyncTask {

	private BackgroundJob job;

	public void setJob(BackgroundJob job) {
		this.job = job;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// Without a job the task still runs its callbacks and ends with result null.
		if (job != null) {
			job.doInBackground();
		}
		return null;
	}
}
