/*
 * Holds the name TextView of one category row for CateInfoAdapter, plus the adapter that created
 * it.
 */
package com.gartetor.scholarship.ui;

import android.widget.TextView;

public final class CateViewHolder {
    public TextView nameView;
	final CateInfoAdapter adapter;
	public CateViewHolder(CateInfoAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
