/*
 * Adapts a list of CateInfo entries to a ListView, one name per row, reusing row views through a
 * CateViewHolder kept as each row's tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.CateInfo;

import java.util.List;

public class CateInfoAdapter extends BaseAdapter {
    private int layoutResId;
    private List<CateInfo> cateList;
    private LayoutInflater inflater;

    public CateInfoAdapter(Context context, List<CateInfo> cateList) {
        super();
        this.cateList = cateList;
        inflater = LayoutInflater.from(context);
        layoutResId = R.layout.list_item_only_text;
    }

    @Override
    public int getCount() {
        return cateList.size();
    }

    @Override
    public Object getItem(int position) {
        return cateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CateViewHolder holder;

        // A new row is inflated and its TextView looked up once; a recycled row gets its holder
        // back from the tag and skips findViewById.
        if (convertView == null) {
            holder = new CateViewHolder(this);
            convertView = inflater.inflate(layoutResId, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        }
        else {
            holder = (CateViewHolder) convertView.getTag();
        }

        CateInfo cateInfo = cateList.get(position);
        holder.nameView.setText(cateInfo.getName());

        return convertView;
    }
}
