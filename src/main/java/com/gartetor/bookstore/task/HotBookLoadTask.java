/*
 * Fetches a JSON reply from the address chosen at construction, parses each entry of its list into
 * a series with its books, and publishes each series as progress in list order. The result is the
 * first series parsed. It is null when no content came back, the reply's result is not 1, the list
 * is missing or empty, or parsing fails before the first series. Subclasses choose the address
 * through the protected constructor, and plain book items are parsed by BookSearchTask.
 */
package com.gartetor.bookstore.task;

import com.gartetor.bookstore.BookStoreUrls;
import com.gartetor.bookstore.document.BookBase;
import com.gartetor.bookstore.document.SeriesEntry;
import com.gartetor.bookstore.document.SeriesInfo;
import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads a list of store series with their books: publishes each series as it is parsed and gives
 * the first one (or null) as the result. Items with a series id are series entries, the others
 * books.
 */
public class HotBookLoadTask extends BaseAsyncTask {
	private String url;

	/** Loads the hot series. */
	public HotBookLoadTask(TaskListener listener) {
		this(listener, BookStoreUrls.hotSeriesUrl);
	}

	protected HotBookLoadTask(TaskListener listener, String url) {
		setCallback(listener);
		this.url = url;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// With no content the task returns null before anything is published.
		String content = NetworkUtil.getContent(url);
		SeriesInfo first = null;
		if (content == null) {
			return null;
		}
		try {
			JSONObject object = new JSONObject(content);
			// optInt gives 0 for a missing result key, so only a reply with result 1 yields a
			// list; a missing msg object throws and ends in the catch below.
			JSONArray list = object.optInt("result") == 1 ? object.getJSONObject("msg").optJSONArray("list") : null;
			// Cancelling stops the loop between series, but the series already published stay
			// published.
			for (int i = 0; list != null && i < list.length() && !isCancelled(); i++) {
				SeriesInfo series = parseSeries(list.getJSONObject(i));
				if (first == null) {
					first = series;
				}
				publishProgress(series);
			}
		} catch (JSONException e) {
			// A parse error ends the loop, and the first series, if one was parsed, is still
			// returned.
			e.printStackTrace();
		}
		return first;
	}

	private static SeriesInfo parseSeries(JSONObject obj) throws JSONException {
		SeriesInfo series = new SeriesInfo();
		series.seriesId = obj.optInt("seriesId");
		series.seriesTitle = obj.optString("seriesTitle");
		series.name = obj.optString("name");
		series.summary = obj.optString("summary");
		series.books = new ArrayList<BookBase>();
		JSONArray books = obj.optJSONArray("books");
		for (int i = 0; books != null && i < books.length(); i++) {
			JSONObject item = books.getJSONObject(i);
			// Any item with a seriesId key, even one whose value is 0, becomes a series entry
			// titled by its series name.
			if (item.has("seriesId")) {
				SeriesEntry entry = new SeriesEntry();
				entry.seriesId = item.optInt("seriesId");
				entry.seriesName = item.optString("seriesName");
				entry.setTitle(entry.seriesName);
				entry.setCoverUrl(item.optString("coverUrl"));
				series.books.add(entry);
			} else {
				series.books.add(BookSearchTask.parseBook(item));
			}
		}
		return series;
	}
}
