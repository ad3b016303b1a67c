/*
 * Host callbacks for finished loading and for a clicked series entry.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.document.BookBase;

public interface HotBookListener {

	public void onLoaded();

	public void onBookAdded(BookBase book);
}
