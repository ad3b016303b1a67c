package com.gartetor.bookstore.task;

import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.document.BookListResult;
import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of store books (params[0] is the page's URL), publishes each book as it is
 * parsed and gives the page numbers, or null when the page could not be read.
 */
public class BookSearchTask extends BaseAsyncTask {

	public BookSearchTask(TaskListener listener) {
		setCallback(listener);
	}

	@Override
	protected Object doInBackground(Object... params) {
		String content = NetworkUtil.getContent((String) params[0]);
		if (content == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(content);
			// Only result 1 is a page; anything else gives null.
			if (object.optInt("result") != 1) {
				return null;
			}
			JSONObject msg = object.getJSONObject("msg");
			BookListResult pageResult = new BookListResult();
			pageResult.setPage(msg.optInt("page"));
			pageResult.setPageCount(msg.optInt("pageCount"));
			JSONArray list = msg.optJSONArray("list");
			// Cancelling stops publishing books, but the page numbers are still returned.
			for (int i = 0; list != null && i < list.length(); i++) {
				if (isCancelled()) {
					break;
				}
				// The books reach the listener only as progress; the result holds only the page
				// numbers.
				publishProgress(parseBook(list.getJSONObject(i)));
			}
			return pageResult;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** A store book: the fields of the app's book JSON, with its ids and publisher. */
	static BookInfo parseBook(JSONObject obj) {
		BookInfo book = BookInfo.fromJson(obj.toString());
		// The null fallback keeps a missing field null rather than an empty string.
		book.setSsid(obj.optString("ssid", null));
		book.setDxid(obj.optString("dxid", null));
		book.setPublisher(obj.optString("publisher", null));
		return book;
	}
}
