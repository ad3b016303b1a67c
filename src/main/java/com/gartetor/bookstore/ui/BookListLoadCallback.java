/*
 * Runs one page load for BookListFragment. For a fresh search it empties the list and shows the
 * wait bar; for an appended page it shows the footer spinner. Each streamed BookInfo is buffered
 * in pendingBooks. When the load ends, the spinners are hidden, any result goes to the fragment's
 * handler as message 2 or 3, and the buffer is appended to books.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.widget.Toast;

import com.chaoxing.util.HashUtil;
import com.gartetor.task.AsyncCallback;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.document.BookListResult;
import com.gartetor.util.StringUtils;

class BookListLoadCallback extends AsyncCallback
{

	final BookListFragment fragment;
	
	final boolean isLoadMore;
	
	BookListLoadCallback(BookListFragment fragment, boolean loadMore){
		this.fragment = fragment;
		this.isLoadMore = loadMore;
	}
	
	@Override
	public void onPreExecute() {
		// loadingMore stops onScroll from starting another page until onPostExecute clears it.
		fragment.loadingMore = true;
		if (isLoadMore) {
			fragment.listView.setFooterDividersEnabled(true);
			fragment.footerLoading.setVisibility(View.VISIBLE);
		} else {
			fragment.waitBar.setVisibility(View.VISIBLE);
			fragment.footerLoading.setVisibility(View.GONE);
			fragment.listView.setFooterDividersEnabled(false);
			fragment.books.clear();
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.loadingMore = true;
		// The buffer is emptied so only this load's entries are appended when it finishes.
		fragment.pendingBooks.clear();
	}

	@Override
	public void onUpdateProgress(Object value) {
		BookInfo e = (BookInfo) value;
		fragment.pendingBooks.add(e);
		if (StringUtils.isNotEmpty(e.getCoverUrl())) {// 缓存缓存封面
			fragment.cacheCover(e.getCoverUrl());
		}
		if (StringUtils.isNotEmpty(e.getBookPath())) {
			// A non-empty book path replaces the ssid with the path's hash, which
			// BookListFragment.startDownload may then use as the task id.
			e.setSsid(String.valueOf(HashUtil.hash(e.getBookPath())));
		}
	}

	@Override
	public void onPostExecute(Object result) {
		fragment.footerLoading.setVisibility(View.GONE);
		fragment.waitBar.setVisibility(View.GONE);
		fragment.listView.setFooterDividersEnabled(false);
		fragment.loadingMore = false;
		BookListResult listResult = (BookListResult)result;
		if (listResult != null) {
			if (!isLoadMore) {
				// A fresh result with exactly one page removes the footer, so no load-more row
				// stays at the end.
				if (listResult != null && listResult.getPageCount() == 1) {
					fragment.listView.setFooterDividersEnabled(true);
					fragment.listView.removeFooterView(fragment.footerView);
				}
				fragment.handler.obtainMessage(2, listResult).sendToTarget();
			} else {
				fragment.handler.obtainMessage(3, listResult).sendToTarget();
			}
		} 

		// Buffered entries are appended even when the result is null.
		fragment.books.addAll(fragment.pendingBooks);
		fragment.adapter.notifyDataSetChanged();
		// Only a fresh search with no books at all shows the empty-result toast.
		if (fragment.isSearch && !isLoadMore && fragment.books.size() == 0) {
			Toast.makeText(fragment.getActivity(), R.string.search_null, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
