/*
 * Binds maps from the journal category list to text rows, reading each row's JourCategoryInfo
 * under categoryInfo and showing its name, with the category image shown and the right arrow
 * hidden. Row views are recycled through JourCategoryViewHolder.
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
import com.gartetor.scholarship.document.JourCategoryInfo;

import java.util.List;
import java.util.Map;

public class JourCategoryAdapter extends BaseAdapter {
    private int layoutResId;
    private List<Map<String, Object>> categoryList;
    private LayoutInflater inflater;

    public JourCategoryAdapter(Context context, List<Map<String, Object>> categoryList) {
        super();
        this.categoryList = categoryList;
        inflater = LayoutInflater.from(context);
        // The layout must contain ivCateImg, tvName and ivRight, since getView calls methods on
        // all three views.
        layoutResId = R.layout.list_item_only_text;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JourCategoryViewHolder holder;

        if (convertView == null) {
            holder = new JourCategoryViewHolder(this);
            convertView = inflater.inflate(layoutResId, null);
            holder.cateImageView = (ImageView) convertView.findViewById(R.id.ivCateImg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.rightArrowView = (ImageView) convertView.findViewById(R.id.ivRight);
            convertView.setTag(holder);
        }
        else {
            holder = (JourCategoryViewHolder) convertView.getTag();
        }

        // Visibility is reset on every bind so that a recycled row always looks the same.
        holder.cateImageView.setVisibility(View.VISIBLE);
        holder.rightArrowView.setVisibility(View.GONE);

        Map<String, Object> item = categoryList.get(position);
        // The map must hold a JourCategoryInfo under categoryInfo, the same key
        // CategoryItemClickListener reads.
        JourCategoryInfo cateInfo = (JourCategoryInfo) item.get("categoryInfo");
        holder.nameView.setText(cateInfo.getName());

        return convertView;
    }
}
