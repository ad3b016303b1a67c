/*
 * Holds references to one OpdsItemAdapter row: its container plus the title, cover, progress bar,
 * status icon, author and price views.
 */
package com.gartetor.bookstore.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class HotBookViewHolder
{

	final OpdsItemAdapter owner;
	
	public View container;
	
	public TextView titleView;
	
	public ImageView coverImage;
	
	public ProgressBar progressBar;
	
	public ImageView statusIcon;
	
	public TextView authorView;
	
	public TextView priceView;
	
	HotBookViewHolder(OpdsItemAdapter adapter){
		this.owner = adapter;
	}
	
}
