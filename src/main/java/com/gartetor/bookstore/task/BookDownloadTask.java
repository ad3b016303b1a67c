package com.gartetor.bookstore.task;

import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a store book's download link (params[0]) to the address of its file: the link's
 * redirect target, or the link itself when it serves the file. Gives null when the link fails.
 */
public class BookDownloadTask extends BaseAsyncTask {
	private String taskId;

	public BookDownloadTask(String taskId, TaskListener listener) {
		this.taskId = taskId;
		setCallback(listener);
	}

	public String getTaskId() {
		return taskId;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = (String) params[0];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Redirects are not followed, so the Location header can be read.
			conn.setInstanceFollowRedirects(false);
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			// Any 3xx with a Location counts, and a relative Location is resolved against the
			// link.
			if (code / 100 == 3 && location != null) {
				return new URL(new URL(url), location).toString();
			}
			// A 200 means the link serves the file itself; any other code gives null.
			return code == HttpURLConnection.HTTP_OK ? url : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
