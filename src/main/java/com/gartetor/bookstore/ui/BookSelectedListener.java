/*
 * Passes a book picked from the list to the activity, whose downloadBook starts fetching that
 * book.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.model.BookSummary;

class BookSelectedListener implements BookSelectedCallback {

	final OpdsSiteActivity activity;
	
	BookSelectedListener(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBookSelected(BookSummary bookSummary) {
		activity.downloadBook(bookSummary);
	}

}
