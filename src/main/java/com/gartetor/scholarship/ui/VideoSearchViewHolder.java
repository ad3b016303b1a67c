/*
 * Caches the cover, title and speaker views of one video result row, with a link to its adapter.
 */
package com.gartetor.scholarship.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class VideoSearchViewHolder {
    public ImageView cover;
    public TextView title;
    public TextView author;
    
    final VideoSearchResultAdapter adapter;
    public VideoSearchViewHolder(VideoSearchResultAdapter adapter){
        this.adapter = adapter;
    }
}
