/*
 * Receives the BookSummary of a book selected in a list.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.model.BookSummary;

interface BookSelectedCallback
{

	void onBookSelected(BookSummary book);
	
}
