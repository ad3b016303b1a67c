/*
 * Callback pair reporting a start and end value at range start and range end.
 */
package com.gartetor.scholarship.widget;

public interface OnRangeSelectListener {
    void onRangeStart(int start, int end);

    void onRangeEnd(int start, int end);
}
