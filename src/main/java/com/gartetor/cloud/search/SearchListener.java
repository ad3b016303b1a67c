/*
 * Callback receiving a keyword the user submitted for searching.
 */
package com.gartetor.cloud.search;

public interface SearchListener {

	void onSearchSubmitted(String keyword);

}
