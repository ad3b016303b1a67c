package com.gartetor.task;

/**
 * Runs one {@link BackgroundJob} off the main thread and tells an {@link AsyncCallback} before and
 * after it, on the main thread.
 */
public class BackgroundTask extends BaseAsyncTask {

	private BackgroundJob job;
	private AsyncCallback callback;

	public void setJob(BackgroundJob job) {
		this.job = job;
	}

	public void setCallback(AsyncCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (callback != null) {
			callback.onPreExecute();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		if (job != null) {
			job.doInBackground();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (callback != null) {
			callback.onPostExecute(result);
		}
	}
}
