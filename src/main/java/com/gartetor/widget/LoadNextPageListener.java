package com.gartetor.widget;

/**
 * Told by PullToRefreshAndLoadListView when the list has been scrolled to its end and more data is
 * to be had.
 */
public interface LoadNextPageListener {

	/**
	 * Loads the next page; the list asks for no other page until updateState is called.
	 */
	void onLoadNextPage();
}
