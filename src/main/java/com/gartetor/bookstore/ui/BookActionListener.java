package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.model.BookSummary;

/**
 * Callbacks for an OPDS entry by its kind: catalogue, book, login, logout, register, or none of these.
 */
public interface BookActionListener {
	
	public void onUnknownEntry();
	
	public void onCatalogEntry(BookSummary book);

	public void onBookEntry(BookSummary book);
	
	public void onLogoutEntry(BookSummary book);
	
	public void onLoginEntry(BookSummary book);
	
	public void onRegisterEntry(BookSummary book);
}
