/*
 * Holds the book search activity for use as a result adapter listener and adds no methods of its
 * own.
 */
package com.gartetor.scholarship.ui;

class BookSearchCallback implements ResultAdapterListener {
    final SearchBookActivity activity;

    BookSearchCallback(SearchBookActivity activity) {
        this.activity = activity;
    }
}
