package com.gartetor.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a HeartBeatShapeView's updates on the UI thread: redraws asked for by its animation threads,
 * and the listener's calls.
 */
final class BeatHandler extends Handler {
	/**
	 * Message codes this handler acts on; any other code is ignored.
	 */
	static final int REDRAW = 0;
	static final int STARTED = 1;
	/** Sent by HeartBeatShapeView.setListener. */
	static final int READY = 2;
	static final int STOPPED = 3;

	private final HeartBeatShapeView view;

	BeatHandler(HeartBeatShapeView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case REDRAW:
			// invalidate must run on the UI thread, so the animation threads send REDRAW instead
			// of calling it.
			view.invalidate();
			break;
		case STARTED:
			if (view.listener != null) {
				view.listener.onStarted();
			}
			break;
		case READY:
			// The circle's place and size come from the screen, known once the view is in its window.
			view.updateScreenMetrics();
			view.invalidate();
			if (view.listener != null) {
				view.listener.onInitialized(view);
			}
			break;
		case STOPPED:
			if (view.listener != null) {
				view.listener.onStop();
			}
			break;
		}
	}
}
