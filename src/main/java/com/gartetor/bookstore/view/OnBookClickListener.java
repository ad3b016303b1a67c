/*
 * Callback interface through which NewBookView reports the book whose cover was clicked.
 */
package com.gartetor.bookstore.view;

import com.gartetor.bookstore.document.BookBase;

public interface OnBookClickListener {
	public abstract void onBookClick(BookBase book);
}
