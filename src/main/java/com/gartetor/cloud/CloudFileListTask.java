/*
 * Downloads one page of a cloud file listing and parses it into a BookListResult plus CloudFile
 * objects. doInBackground fetches and parses, adding each file to the task's own list and
 * publishing it as progress; onProgressUpdate and onPostExecute then forward each published file
 * and the page result to the TaskListener. The parsed files are read afterwards through getFiles,
 * so a listener reads them once the result arrives.
 */
package com.gartetor.cloud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.gartetor.document.BookListResult;
import com.gartetor.task.BaseAsyncTask;
import com.gartetor.task.TaskListener;
import com.gartetor.util.NetworkUtil;

public class CloudFileListTask extends BaseAsyncTask {
	private TaskListener listener;
	/**
	 * Each task starts with an empty list, so it holds the files of one response.
	 */
	private List<CloudFile> files = new ArrayList<CloudFile>();

	@Override
	protected void onPostExecute(Object t) {
		handleResult((BookListResult) t);
	}

	@Override
	protected void onProgressUpdate(Object[] t) {
		handleProgress((CloudFile[]) t);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Expects a String array whose first element is the list URL.
		return requestFileList((String[]) params);
	}

	protected BookListResult requestFileList(String... params) {
		return parseFileList(params[0], files);
	}

	private BookListResult parseFileList(String url, List<CloudFile> list) {
		String content = NetworkUtil.getContent(url);
		BookListResult pageResult = new BookListResult();
		// A null body skips parsing and returns the empty BookListResult, so the listener still
		// gets a non-null result.
		if (content != null) {
			try {
				JSONObject object = new JSONObject(content);
				int result = object.optInt("result");
				// result 1 marks success; any other code also returns the empty page result.
				if (result == 1) {
					JSONObject msg = object.optJSONObject("msg");

					// optInt gives 0 for a missing field, so a missing page or pageCount reads as
					// 0.
					pageResult.setPage(msg.optInt("page"));
					pageResult.setPageSize(msg.optInt("pageSize"));
					pageResult.setPageCount(msg.optInt("pageCount"));
					pageResult.setAllCount(msg.optInt("allCount"));

					JSONArray fileArray = msg.optJSONArray("list");
					if (fileArray != null) {
						// Null entries in the array are skipped; every other entry becomes one
						// CloudFile in the order received.
						for (int i = 0; i < fileArray.length(); i++) {
							JSONObject fileObj = fileArray.optJSONObject(i);
							if (fileObj != null) {
								CloudFile file = new CloudFile();
								file.setId(fileObj.optString("id"));
								file.setName(fileObj.optString("name"));
								file.setPath(fileObj.optString("path"));
								file.setSuffix(fileObj.optString("suffix"));
								file.setDescription(fileObj.optString("description"));
								file.setCover(fileObj.optString("cover"));

								file.setDirectory(fileObj.optBoolean("directory"));
								file.setRoot(fileObj.optBoolean("root"));
								file.setOpen(fileObj.optBoolean("open"));

								file.setSize(fileObj.optString("size"));
								file.setCrc(fileObj.optString("crc"));
								file.setFrom(fileObj.optString("from"));
								list.add(file);
								// Each file is published as progress one at a time, in addition to
								// being kept in the list.
								publishProgress(new CloudFile[]{file});
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return pageResult;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected void handleProgress(CloudFile... t) {
		super.onProgressUpdate(t);

		if (listener != null) {
			CloudFile file = null;
			// Forwards only the first published file, or null when the array is empty or null.
			if (t != null && t.length > 0) {
				file = t[0];
			}
			listener.onUpdateProgress(file);
		}
	}

	protected void handleResult(BookListResult result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the task's own list, not a copy; entries are added during doInBackground.
	 */
	public List<CloudFile> getFiles() {
		return files;
	}
}
