/*
 * Holds one library row's title, delete and arrow views, so OtherSourceAdapter looks them up once
 * per inflated row.
 */
package com.gartetor.bookstore.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	public TextView titleView;
	public ImageView deleteButton;
	public ImageView arrowView;
	
	final OtherSourceAdapter adapter;

	ViewHolder(OtherSourceAdapter adapter) {
		this.adapter = adapter;
	}
}
