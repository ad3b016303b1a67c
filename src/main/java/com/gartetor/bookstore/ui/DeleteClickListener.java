/*
 * Forwards a delete-button click to the adapter's listener with this row's library; the listener
 * is read at click time, not at construction.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

class DeleteClickListener implements OnClickListener {

	final OtherSourceAdapter adapter;
	final OpdsLibraryInfo info;

	DeleteClickListener(OtherSourceAdapter adapter, OpdsLibraryInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onLibraryDelete(info);
	}
}
