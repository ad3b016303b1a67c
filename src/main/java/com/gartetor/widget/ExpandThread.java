package com.gartetor.widget;

/**
 * Grows a HeartBeatShapeView's outer ring from the base radius while it beats, fading it as it grows
 * and starting again at the base radius; runs until the view is stopped.
 */
final class ExpandThread extends Thread {
	/**
	 * Frames come about 40 ms apart. At 2 pixels a step, a ring with base radius 50 takes 25
	 * frames, about one second, to spread.
	 */
	private static final long FRAME_DELAY = 40;
	private static final float STEP = 2;

	private final HeartBeatShapeView view;

	ExpandThread(HeartBeatShapeView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// STARTED goes out before the first frame.
		view.handler.sendEmptyMessage(BeatHandler.STARTED);
		while (!view.stopped) {
			if (!view.isReady) {
				// The ring spreads out to twice the base radius.
				view.currentRadius += STEP;
				float spread = view.currentRadius - view.baseRadius;
				if (spread > view.baseRadius) {
					// Past twice the base radius the ring restarts at the base radius at full
					// opacity.
					view.currentRadius = view.baseRadius;
					spread = 0;
				}
				// Alpha falls linearly from 255 at the base radius to 0 at twice it; a spread of
				// 25 on a base of 50 gives 127.
				view.alpha = (int) (255 * (1 - spread / view.baseRadius));
			} else {
				// A listener was set again: the beating is over until startBeating.
				view.alpha = 0;
				view.showOuterRing = false;
			}
			view.handler.sendEmptyMessage(BeatHandler.REDRAW);
			try {
				sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				// An interrupt ends the loop early; STOPPED is still sent.
				break;
			}
		}
		view.handler.sendEmptyMessage(BeatHandler.STOPPED);
	}
}
