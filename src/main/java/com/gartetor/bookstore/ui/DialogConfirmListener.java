/*
 * Dialog button handler that opens the bookshelf through the detail fragment, whichever button
 * index was pressed.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogConfirmListener implements OnClickListener {
	final BookDetailFragment owner;

	DialogConfirmListener(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openBookShelf();
	}
}
