/*
 * Runs the detail request for BookDetailFragment on a worker thread and posts its outcome to the
 * fragment's handler.
 */
package com.gartetor.scholarship.ui;

import android.os.Message;
import android.util.Log;

import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.scholarship.service.JournalService;

class DetailRequestThread extends Thread {
	
	final BookDetailFragment fragment;
	
	final String detailUrl;
	
	DetailRequestThread(BookDetailFragment fragment, String detailUrl) {
		this.fragment = fragment;
		this.detailUrl = detailUrl;
	}

	@Override
	public void run() {
		try {
			Log.w("DetailRequest", "phone's detailUrl = "+detailUrl);
			// Recorded on the fragment before the request, so TransferThread can later derive a
			// transfer link from it.
			fragment.detailUrl = detailUrl;
			BookDetailUrlInfo detailUrlInfo = JournalService.getBookDetailUrlInfo(detailUrl, fragment.resultInfo, true, fragment.chinese);
			// The result info filled by the service is posted as code 4 before the link info as
			// code 3. An exception is only printed, in which case no message is sent.
			Message connectionMessage = fragment.handler.obtainMessage(4, fragment.resultInfo);
			connectionMessage.sendToTarget();
			Message message2 = fragment.handler.obtainMessage(3, detailUrlInfo);
			message2.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
