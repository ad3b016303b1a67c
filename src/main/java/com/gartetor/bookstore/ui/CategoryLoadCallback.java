/*
 * Fills the category screen's list from an async load. Before the run it clears the list and shows
 * the loading view, and each reported RssCataInfo is appended as progress. Afterwards it refreshes
 * the adapter and hides the loading view.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.ToastUtils;

class CategoryLoadCallback extends AsyncCallback {

	final BookStoreCategoryActivity activity;

	CategoryLoadCallback(BookStoreCategoryActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onPreExecute() {
		activity.categories.clear();
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(Object result) {

		activity.adapter.notifyDataSetChanged();

		// If the list is still empty after the run, a toast is shown.
		if (activity.categories.size() <= 0) {
			ToastUtils.showToast(activity.context, "数据加载失败");
		}

		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onUpdateProgress(Object value) {
		activity.categories.add((RssCataInfo) value);
	}
}
