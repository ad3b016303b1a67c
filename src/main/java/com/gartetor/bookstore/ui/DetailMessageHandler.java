/*
 * Handles the detail fragment's messages on the looper of the thread that created it. What 4 is
 * only logged. What 3 dismisses the progress dialog and toasts msg.obj as the reason, and other
 * codes are ignored.
 */
package com.gartetor.bookstore.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gartetor.util.ToastUtils;

@SuppressLint("HandlerLeak")
class DetailMessageHandler extends Handler {
	final BookDetailFragment owner;

	DetailMessageHandler(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			Log.d("wsg", "onCompleted()");
			break;
		case 3:
			String reason = (String) msg.obj;
			owner.progressDialog.dismiss();
			ToastUtils.showToast(owner.context, reason);
			break;
		default:
			break;
		}
	}
}
