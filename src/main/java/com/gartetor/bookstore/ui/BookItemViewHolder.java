/*
 * Holds references to the title, cover, progress bar, status icon and author views of one
 * BookCategoryAdapter row.
 */
package com.gartetor.bookstore.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class BookItemViewHolder
{

	final BookCategoryAdapter owner;
	
	public TextView titleView;
	
	public ImageView coverImage;
	
	public ProgressBar progressBar;
	
	public ImageView statusIcon;
	
	public TextView authorView;
	
	BookItemViewHolder(BookCategoryAdapter adapter){
		this.owner = adapter;
	}
	
}
