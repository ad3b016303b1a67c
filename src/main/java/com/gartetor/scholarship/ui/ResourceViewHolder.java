/*
 * Holds one resource row's cover, text and shelf-button views so the resource adapter can rebind a
 * recycled row without calling findViewById again.
 */
package com.gartetor.scholarship.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ResourceViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView author;
    public TextView year;
    public Button addToShelfButton;
    final ResourceListAdapter adapter;

    public ResourceViewHolder(ResourceListAdapter adapter) {
        this.adapter = adapter;
    }
}
