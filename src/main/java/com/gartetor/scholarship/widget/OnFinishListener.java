/*
 * Single no-argument callback for being told that something has finished.
 */
package com.gartetor.scholarship.widget;

public interface OnFinishListener {
    public void onFinish();
}
