/*
 * Keeps one history row's views so the adapter can rebind a recycled row without looking them up
 * again; the adapter fills these fields after inflating the row.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class KeywordViewHolder {
    public TextView text;
    public ImageView image;
    public ImageView deleteButton;
    final SearchHistoryAdapter adapter;

    public KeywordViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
        image = null;
        deleteButton = null;
    }
}
