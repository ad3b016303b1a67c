/*
 * Implemented by a host to show or hide a progress indicator with optional text;
 * OpdsLibraryFragment casts its activity to it.
 */
package com.gartetor.bookstore.ui;

public interface ProgressListener {

	void showProgress(boolean show, String content);

}
