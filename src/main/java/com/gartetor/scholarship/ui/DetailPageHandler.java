/*
 * Applies the detail fragment's UI updates for messages posted to it, such as those from the
 * detail load and recommend-purchase threads. It dispatches on msg.what.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.ToastUtils;

import java.util.List;

/**
 * 详情页Handler, 消息的处理方法
 * 
 */
class DetailPageHandler extends Handler {
	/**
	 * Message codes. The value 1 is not used here, and any unknown code is ignored.
	 */
	static final int MSG_DETAIL_INFO_LOADED = 0;
	static final int MSG_LOADING = 2;
	static final int MSG_RECOMMEND_COMPLETED = 3;
	static final int MSG_DOWNLOAD_COMPLETED = 4;
	static final int MSG_DISTRIBUTE_COURSE_RESULT = 5;

	final BookDetailFragment2 owner;

	DetailPageHandler(BookDetailFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_DETAIL_INFO_LOADED:
			// obj carries the list that BookDetailLoadThread filled.
			List<BookDetailUrlInfo> detailInfo = (List<BookDetailUrlInfo>) msg.obj;
			owner.onDetailInfoLoaded(detailInfo);
			break;
		case MSG_LOADING:
			owner.progressView.setVisibility(View.VISIBLE);
			break;
		case MSG_RECOMMEND_COMPLETED:
			String message = (String) msg.obj;
			// obj is the result text. The fragment's progress dialog is closed before the text is
			// shown.
			owner.progressDialog.dismiss();
			ToastUtils.showToast(owner.context, message);
			break;
		case MSG_DOWNLOAD_COMPLETED:
			Log.d("dbg", "onCompleted()");
			owner.downloadText.setText("已下载　");
			break;
		case MSG_DISTRIBUTE_COURSE_RESULT:
			NumberLabel result = (NumberLabel) msg.obj;
			if (result != null) {
				// A number of 0 means failure, and its label is shown. Any other number restarts
				// the detail request. A null result does nothing.
				if (result.getNumber() == 0) {
					ToastUtils.showToast(owner.getActivity(),result.getLabel());
				} else {
					owner.startDetailRequest();
				}
			}
			break;
		}

	}
}
