package com.gartetor.bookstore.task;

import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.bookstore.opds.OpdsRequest;
import com.gartetor.task.AsyncCallback;
import com.gartetor.task.BaseAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Reads a category site's catalogue (the address given to execute) and hands each of its entries
 * on as a category, by its title.
 */
public class CategoryLoader extends BaseAsyncTask {

	private final AsyncCallback callback;

	public CategoryLoader(AsyncCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		callback.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object... params) {
		List<Map<String, BookSummary>> items = new OpdsRequest().load((String) params[0]);
		if (items != null) {
			for (Map<String, BookSummary> item : items) {
				for (BookSummary entry : item.values()) {
					publishProgress(new RssCataInfo(entry.getTitle()));
				}
			}
		}
		return items;
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		callback.onUpdateProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.onPostExecute(result);
	}
}
