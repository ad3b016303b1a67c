/*
 * Holds the child views of one result row so ResultAdapter.getView looks them up only when a row
 * view is first inflated.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResultViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView author;
    public TextView year;
    public ImageView deleteButton;

    final ResultAdapter adapter;

    public ResultViewHolder(ResultAdapter adapter) {
        this.adapter = adapter;
    }
}
