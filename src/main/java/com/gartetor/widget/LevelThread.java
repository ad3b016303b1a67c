package com.gartetor.widget;

/**
 * Moves a HeartBeatShapeView's drawn amplitude one step at a time toward the last volume level set,
 * so the circle swells and shrinks smoothly; runs until the view is stopped.
 */
final class LevelThread extends Thread {
	/**
	 * One step of 1 every 30 ms: going from 0 to 10 takes about 300 ms.
	 */
	private static final long FRAME_DELAY = 30;

	private final HeartBeatShapeView view;

	LevelThread(HeartBeatShapeView view) {
		this.view = view;
	}

	@Override
	public void run() {
		while (!view.stopped) {
			if (view.amplitude != view.level) {
				view.amplitude += view.amplitude < view.level ? 1 : -1;
				view.handler.sendEmptyMessage(BeatHandler.REDRAW);
			}
			try {
				sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				// An interrupt ends the thread just as stopping the view does.
				break;
			}
		}
	}
}
