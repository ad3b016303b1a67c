package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.document.BookBase;
import com.gartetor.bookstore.document.SeriesInfo;

/**
 * Host callbacks for opening a book or a series and for refreshing after loading.
 */
public interface HotBookListener2 {
	void openBook(BookBase bi);

	void refresh();

	void openCategory(SeriesInfo sp);
}
