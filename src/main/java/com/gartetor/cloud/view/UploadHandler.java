/*
 * Applies upload status changes to an UploadView through message codes the view posts from its
 * listener callbacks, so widget updates run on the handler's looper thread. Each code sets the
 * view's state display and, for most, sets the progress bar from the book's progress. Finish and
 * failure codes also notify the event listener.
 */
package com.gartetor.cloud.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class UploadHandler extends Handler {

	final UploadView view;
	
	UploadHandler(UploadView view) {
		this.view = view;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			view.setState(0);
			view.sizeView.setVisibility(View.VISIBLE);
			view.progressBar.setProgress(view.getUploadProgress());
			break;
		case 1:
			// Drops progress messages still queued, so a burst of progress callbacks collapses
			// into this one refresh.
			view.handler.removeMessages(1);
			view.sizeView.setVisibility(View.VISIBLE);
			view.setState(0);
			view.progressBar.setProgress(view.getUploadProgress());
			break;
		case 2:
			view.progressBar.setVisibility(View.GONE);
			view.eventListener.onUploadFinished(view.book);
			view.setState(1);
			break;
		case 3:
			view.sizeView.setVisibility(View.VISIBLE);
			view.setState(2);
			view.progressBar.setProgress(view.getUploadProgress());
			break;
		case 4:
			view.progressBar.setProgress(view.getUploadProgress());
			view.sizeView.setVisibility(View.VISIBLE);
			view.setState(0);
			break;
		case 5:
			view.sizeView.setVisibility(View.VISIBLE);
			view.setState(2);
			view.progressBar.setProgress(view.getUploadProgress());
			view.eventListener.onUploadFailed(view.book);
			break;
		case 6:
			view.setState(3);
			break;
		case 7:
			// Display state 4 shows the error text, while the book itself is left at state 2.
			view.setState(4);
			view.sizeView.setVisibility(View.VISIBLE);
			view.eventListener.onUploadFailed(view.book);
			break;
		case 8:
			view.progressBar.setProgress(view.getUploadProgress());
			view.sizeView.setVisibility(View.VISIBLE);
			view.setState(0);
			break;
		}
	}
}
