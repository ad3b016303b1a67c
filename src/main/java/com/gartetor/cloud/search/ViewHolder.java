/*
 * Holds the child views of one search history row, plus the adapter that made it, so a recycled
 * row need not look them up again.
 */
package com.gartetor.cloud.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    final SearchHistoryAdapter adapter;
    public TextView titleView;
    public ImageView imageView;
    public ImageView deleteButton;

    public ViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
        imageView = null;
        deleteButton = null;
    }
}
