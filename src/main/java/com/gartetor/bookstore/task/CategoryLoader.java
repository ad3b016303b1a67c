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

	public CategoryLoader(AsyncCallback callback) {
		setCallback(callback);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params[0] must be the catalogue address as a String. A null list means nothing was
		// loaded, and it is returned as the result as is.
		List<Map<String, BookSummary>> items = new OpdsRequest().load((String) params[0]);
		if (items != null) {
			for (Map<String, BookSummary> item : items) {
				for (BookSummary entry : item.values()) {
					// Each map value becomes its own category, named only by the entry's title.
					publishProgress(new RssCataInfo(entry.getTitle()));
				}
			}
		}
		return items;
	}
}
