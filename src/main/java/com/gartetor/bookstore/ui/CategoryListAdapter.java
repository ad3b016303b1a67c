/*
 * Adapter that shows each RssCataInfo as a single name row and reuses recycled rows through a
 * holder kept in the row's tag. The list is stored as given, not copied, so changes made to it
 * appear after notifyDataSetChanged.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.RssCataInfo;

import java.util.List;

class CategoryListAdapter extends BaseAdapter {

	final BookStoreCategoryActivity activity;

	private LayoutInflater inflater;
	private List<RssCataInfo> items;

	public CategoryListAdapter(BookStoreCategoryActivity activity, List items) {

		this.activity = activity;
		this.items = items;
		// The inflater comes from the activity's context field, so that field must be set before
		// the adapter is built.
		inflater = (LayoutInflater) activity.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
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
		// The position serves as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CategoryViewHolder holder;

		if (convertView == null) {
			holder = new CategoryViewHolder(this);
			convertView = inflater.inflate(R.layout.opds_search_book_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvRssCataItemName);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		RssCataInfo searchCate = items.get(position);

		if (searchCate != null) {
			holder.nameView.setVisibility(View.VISIBLE);
			holder.nameView.setText(searchCate.getName());
		}
		return convertView;
	}
}
