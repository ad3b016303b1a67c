/*
 * Callback given a wheel view together with its old and new values.
 */
package com.gartetor.scholarship.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
