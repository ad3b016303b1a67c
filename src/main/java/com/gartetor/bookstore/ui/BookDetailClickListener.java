/*
 * Click handler for one row's detail control: it passes its captured BookInfo to the owning
 * adapter's clickListener.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.bookstore.document.BookInfo;

class BookDetailClickListener implements View.OnClickListener
{

	final BookCategoryAdapter owner;
	
	final BookInfo bookInfo;
	
	BookDetailClickListener(BookCategoryAdapter adapter, BookInfo info){
		this.owner = adapter;
		this.bookInfo = info;
	}
	
	@Override
	public void onClick(View view) {
		owner.clickListener.onBookItemClick(bookInfo);
	}

}
