/*
 * Ties a page load to a task. Starting the load executes the task with the URL, and ending it
 * cancels the task with interruption allowed.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.task.OpdsLoadTask;

class SiteLoadStateListener implements LoadStateListener {

	final OpdsSiteActivity activity;
	final OpdsLoadTask store;
	final String url;
	
	SiteLoadStateListener(OpdsSiteActivity activity, OpdsLoadTask store, String url) {
		this.activity = activity;
		this.store = store;
		this.url = url;
	}

	@Override
	public void onLoadStart() {
		store.execute(new String[]{url});
	}

	@Override
	public void onLoadEnd() {
		store.cancel(true);
	}

}
