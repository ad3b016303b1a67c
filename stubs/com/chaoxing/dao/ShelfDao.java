package com.chaoxing.dao;

import android.database.Cursor;

import com.chaoxing.document.Book;

import java.util.List;

/**
 * Stand-in for the outside reader library's bookshelf store, written for this project: the books
 * on the shelf, keyed by ssid, with their download state.
 */
public interface ShelfDao {

	/** Turns the current row of a cursor into an object. */
	interface RowMapper<T> {
		T map(Cursor cursor);
	}

	boolean isExist(String ssid);

	/** The shelf book with this ssid, or null. */
	<T> T get(String ssid, RowMapper<T> mapper);

	/** Every book on the shelf, newest first. */
	List<Book> getAllshelfbooks();

	/** Puts the book on the shelf (and into the book store), not yet downloaded. */
	void addToShelf(Book book);

	/** Marks the book's file as downloaded. */
	void updateCompletedFlag(String ssid);
}
