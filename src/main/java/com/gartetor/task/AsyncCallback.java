package com.gartetor.task;

/**
 * A {@link TaskListener} whose callbacks do nothing, so subclasses override only the ones they
 * need.
 */
public abstract class AsyncCallback implements TaskListener {

	/**
	 * Abstract with no abstract methods, so it is used only through subclasses.
	 */
	@Override
	public void onPreExecute() {
	}

	@Override
	public void onUpdateProgress(Object value) {
	}

	@Override
	public void onPostExecute(Object result) {
	}
}
