package com.gartetor.widget;

/**
 * Told by a pull-to-refresh list when the user has pulled its header far enough and let go.
 */
public interface RefreshListener {

	/**
	 * Reloads the list's data; the list stays in its refreshing state until onRefreshComplete.
	 */
	void onRefresh();
}
