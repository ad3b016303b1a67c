/*
 * Passes touches to the gesture detector of JourYearActivity only while gestureEnabled is set;
 * returning false lets the view keep handling the same touch.
 */
package com.gartetor.scholarship.ui;

import android.view.MotionEvent;
import android.view.View;

class YearTouchListener implements View.OnTouchListener {
	final JourYearActivity activity;
	YearTouchListener(JourYearActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (this.activity.gestureEnabled) {
            this.activity.gestureDetector.onTouchEvent(event);  
        }
		return false;
	}
}
