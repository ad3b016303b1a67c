/*
 * List adapter for saved search keywords, where each row shows the record's key and a delete
 * button. getView reuses the row's holder from the view tag and attaches a new DeleteClickListener
 * for the current record on every call. The delete listener is set through setOnDeleteListener and
 * read at click time, so taps do nothing until it is set.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.RecordIdentity;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    KeywordDeleteListener deleteListener = null;
    private List<RecordIdentity> items;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, List<RecordIdentity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder holder = null;
        if (convertView == null) {
            holder = new KeywordViewHolder(this);
            convertView = inflater.inflate(R.layout.search_history_keyword_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder) convertView.getTag();
        }

        RecordIdentity keyword = items.get(position);

        // The click listener is replaced on each bind, so a recycled row deletes the record it now
        // shows and not the one it showed before.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, keyword));

        holder.text.setText(keyword.getKey());
        return convertView;
    }

    public void setOnDeleteListener(KeywordDeleteListener listener) {
        deleteListener = listener;
    }
}
