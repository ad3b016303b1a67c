/*
 * Receives the BookInfo whose row detail control was clicked.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.document.BookInfo;

interface BookInfoCallback
{

	void onBookItemClick(BookInfo bookInfo);
	
}
