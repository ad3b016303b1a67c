/*
 * Holds the name TextView of one inflated category row for reuse.
 */
package com.gartetor.bookstore.ui;

import android.widget.TextView;

class CategoryViewHolder {
	final CategoryListAdapter adapter;
	public TextView nameView;

	CategoryViewHolder(CategoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
