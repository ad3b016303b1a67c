/*
 * Click handler that passes its BookSummary to the selectedCallback of the owner's adapter, and
 * does nothing while no callback is set.
 */
package com.gartetor.bookstore.ui;

import android.view.View;

import com.gartetor.bookstore.model.BookSummary;

class BookItemClickListener implements View.OnClickListener
{

	final ItemRenderListener owner;
	
	final BookSummary book;
	
	BookItemClickListener(ItemRenderListener adapter, BookSummary book){
		this.owner = adapter;
		this.book = book;
	}
	
	@Override
	public void onClick(View view) {
		if(owner.adapter.selectedCallback != null){
			owner.adapter.selectedCallback.onBookSelected(book);
		}
	}

}
