/*
 * A Handler on the looper of the thread that creates it. A message whose what is 1 refreshes the
 * activity's search adapter; other messages are ignored.
 */
package com.gartetor.bookstore.ui;

import android.os.Handler;
import android.os.Message;

class OpdsSiteHandler extends Handler {

	final OpdsSiteActivity activity;

	OpdsSiteHandler(OpdsSiteActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.searchAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
