/*
 * Callback that receives one string result.
 */
package com.gartetor.scholarship.ui;

public interface ResultCallback {
    public void onResult(String result);
}
