package com.gartetor.ui;

import android.app.Activity;
import android.view.GestureDetector;

/**
 * Activity that keeps a gesture detector for its subclass to feed with touch events.
 */
public class GestureActivity extends Activity {

	private GestureDetector gestureDetector;

	/**
	 * Null until setGestureDetector is called; subclasses feeding touch events must check first.
	 */
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}
}
