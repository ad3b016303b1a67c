/*
 * Builds the rows of the search history list, one keyword per row. It recycles row views through a
 * ViewHolder kept in each view's tag and gives each row's delete icon a DeleteClickListener bound
 * to that row's record.
 */
package com.gartetor.cloud.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.bookstore.R;
import com.gartetor.cloud.data.SearchHistoryRecord;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<SearchHistoryRecord> {

    final SearchHistoryFragment fragment;

    public SearchHistoryAdapter(SearchHistoryFragment fragment, Context context,
            List<SearchHistoryRecord> historyItems) {
        super(context, historyItems);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its child views looked up only once; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(
                    R.layout.search_history_keyword_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.text);
            holder.deleteButton = (ImageView) convertView
                    .findViewById(R.id.img_delete);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SearchHistoryRecord item = items.get(position);
        // The listener is replaced on every call because a recycled row may now show a different
        // record, and a stale listener would delete the wrong one.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
        holder.titleView.setText(item.getKeyword());
        return convertView;
    }
}
