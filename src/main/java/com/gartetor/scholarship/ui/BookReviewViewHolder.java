/*
 * Caches a review row's title and detail views and is stored as the row's tag by
 * BookReviewAdapter.
 */
package com.gartetor.scholarship.ui;

import android.widget.TextView;

class BookReviewViewHolder {
	
	public TextView titleView;
	public TextView detailView;
	
	final BookReviewAdapter adapter;
	
	BookReviewViewHolder(BookReviewAdapter adapter) {
		super();
		this.adapter = adapter;
	}

}
