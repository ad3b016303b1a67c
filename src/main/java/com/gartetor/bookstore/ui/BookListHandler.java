/*
 * Applies page results on the handler's thread. Message 1 refreshes the adapter. Message 2 handles
 * a first page: it hides the footer spinner and stores pageCount and pageIndex, or toasts a
 * failure when the result is null. Message 3 stores only the page returned for an appended load.
 */
package com.gartetor.bookstore.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.gartetor.document.BookListResult;

class BookListHandler extends Handler
{

	final BookListFragment fragment;
	
	BookListHandler(BookListFragment fragment){
		this.fragment= fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		BookListResult result = (BookListResult)msg.obj;
		switch (msg.what) {
		case 1:
			fragment.adapter.notifyDataSetChanged();
			break;
		case 2:
			if (result != null) {
				fragment.footerLoading.setVisibility(View.GONE);
				fragment.pageCount = result.getPageCount();
				fragment.pageIndex = result.getPage();
			} else {
				Toast.makeText(fragment.getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (result != null) {
				fragment.pageIndex = result.getPage();
			}
			break;
		default:
			break;
		}
	}
	

}
