package com.gartetor.bookstore.task;

import android.content.Context;

import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.opds.OpdsRequest;
import com.gartetor.task.BaseAsyncTask;

/**
 * Reads the OPDS feed at the address given to execute and gives the site it describes, or null
 * when the address gives no feed.
 */
public class OpdsDownloadTask extends BaseAsyncTask {

	/**
	 * Must be set before execute; it is used on the background thread.
	 */
	private OpdsRequest request;

	public OpdsDownloadTask(Context context) {
	}

	public void setRequest(OpdsRequest request) {
		this.request = request;
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = (String) params[0];
		if (request.load(url) == null) {
			return null;
		}
		// Title, search address and summary come from the same request after load. The feed
		// address serves as both addresses, and its digest serves as the site's id.
		OpdsLibraryInfo library = new OpdsLibraryInfo(request.getTitle(), url, url, HashUtil.digest(url),
				request.getSearchUrl(), 0);
		library.setDescription(request.getSummary());
		return library;
	}
}
