/*
 * Feeds a list of JourCatalogInfo to an AdapterView, one row per entry. Each entry's name is shown
 * as the text of a button in the row layout given at construction. Rows are recycled through a
 * JourCatalogViewHolder kept in each row view's tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.List;

/**
 * 期刊目录简单组件，因为结构较简单直接用简单的适配器
 */
public class JourCatalogAdapter extends BaseAdapter {
    private List<JourCatalogInfo> journals;
    private LayoutInflater inflater;
    private int layoutResId;// 传入标题的布局

    public JourCatalogAdapter(Context context, List<JourCatalogInfo> list, int layoutResId) {
        // The list is held by reference, so later changes to it appear after notifyDataSetChanged.
        this.journals = list;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return journals.size();
    }

    @Override
    public Object getItem(int position) {
        return journals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JourCatalogViewHolder holder;
        // A new row is inflated and its button looked up once; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            holder = new JourCatalogViewHolder(this);
            convertView = inflater.inflate(layoutResId, null);
            holder.coverButton = (Button) convertView.findViewById(R.id.ivHotBookCover);
            convertView.setTag(holder);
        } else {
            holder = (JourCatalogViewHolder) convertView.getTag();
        }

        JourCatalogInfo info = journals.get(position);
        holder.coverButton.setText(info.getName());
        return convertView;
    }
}
