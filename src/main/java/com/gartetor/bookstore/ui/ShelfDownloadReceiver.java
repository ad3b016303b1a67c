package com.gartetor.bookstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Told that a store book finished downloading; redraws the list so its row shows the shelf state.
 */
class ShelfDownloadReceiver extends BroadcastReceiver {
	final BookListFragment fragment;

	ShelfDownloadReceiver(BookListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The fragment's adapter must be set while this receiver is registered, or this line
		// throws.
		fragment.adapter.notifyDataSetChanged();
	}
}
