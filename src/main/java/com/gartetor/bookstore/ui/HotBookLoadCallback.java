/*
 * Drives HotBookListFragment2 from HotBookLoadTask. It first empties the fragment's series list
 * and rows, then renders and records each series reported as progress, and finally tells the host
 * to refresh.
 */
package com.gartetor.bookstore.ui;

import android.widget.ImageView;

import com.gartetor.bookstore.document.SeriesInfo;
import com.gartetor.task.AsyncCallback;

class HotBookLoadCallback extends AsyncCallback {

	final HotBookListFragment2 fragment;

	HotBookLoadCallback(HotBookListFragment2 fragment2) {

		this.fragment = fragment2;
	}

	@Override
	public void onPreExecute() {
		fragment.hotBooks.clear();
		fragment.container.removeAllViews();
	}

	@Override
	public void onPostExecute(Object result) {

		if (fragment.listener != null) {
			fragment.listener.refresh();
		}

		// drop the trailing divider after the last series
		if (fragment.container.getChildAt(fragment.container.getChildCount() - 1) instanceof ImageView) {
			fragment.container.removeViewAt(fragment.container.getChildCount() - 1);
		}
	}

	@Override
	public void onUpdateProgress(Object value) {
		SeriesInfo sp = (SeriesInfo) value;
		fragment.renderCategory(sp);
		// Adding after rendering lets renderCategory count only the earlier series when it picks
		// the divider colour.
		fragment.hotBooks.add(sp);
	}
}
