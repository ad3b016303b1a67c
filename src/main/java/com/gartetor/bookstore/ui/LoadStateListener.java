package com.gartetor.bookstore.ui;

/**
 * Callbacks that mark when a load starts and when it ends.
 */
public interface LoadStateListener {
	void onLoadStart();

	void onLoadEnd();
}
