package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.model.BookSummary;

/**
 * Callbacks a screen implements to react to loading and to per-book actions.
 */
public interface BookActionListener {
	
	public void onLoadStart();
	
	public void onBookClick(BookSummary book);

	public void onBookDetail(BookSummary book);
	
	public void onBookRead(BookSummary book);
	
	public void onBookDownload(BookSummary book);
	
	public void onBookRemove(BookSummary book);
}
