/*
 * Caches the image, name and arrow views of one category row for JourCategoryAdapter, together
 * with a reference to that adapter.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class JourCategoryViewHolder {
    public ImageView rightArrowView;
    public ImageView cateImageView;
    public TextView nameView;
	final JourCategoryAdapter adapter;
	public JourCategoryViewHolder(JourCategoryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
