package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the cover and title views of one book row, with a link to its CollectedExpandAdapter.
 */
public final class BookItemViewHolder {
    public ImageView cover;
    public TextView title;

    final CollectedExpandAdapter outer;
    
    public BookItemViewHolder(CollectedExpandAdapter outer) {
        this.outer = outer;
    }
}
