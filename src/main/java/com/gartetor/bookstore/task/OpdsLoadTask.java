package com.gartetor.bookstore.task;

import android.content.Context;

import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.bookstore.opds.OpdsRequest;
import com.gartetor.task.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Loads one feed of an OPDS site (the address given to execute) through the site's request and
 * hands each entry on as progress; the result is the list of entries, null when it failed.
 */
public class OpdsLoadTask extends BaseAsyncTask {

	/**
	 * Must be set before execute, so that the feed loads through the site's own request.
	 */
	private OpdsRequest request;

	public OpdsLoadTask(Context context) {
	}

	public void setRequest(OpdsRequest request) {
		this.request = request;
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<Map<String, BookSummary>> items = request.load((String) params[0]);
		if (items != null) {
			for (Map<String, BookSummary> item : items) {
				// Each map is published whole, one progress call per entry, before the list is
				// returned.
				publishProgress(item);
			}
		}
		return items;
	}
}
