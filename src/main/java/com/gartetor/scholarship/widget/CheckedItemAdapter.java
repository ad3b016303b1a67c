/*
 * Supplies string rows to a ListView, inflating each row from a layout that holds a checked text
 * view and copying the list's own checked positions onto it.
 */
package com.gartetor.scholarship.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.gartetor.scholarshipbase.R;

public class CheckedItemAdapter extends BaseAdapter {
	private String[] items;

	private LayoutInflater inflater;

	private int layoutId;
	private int textViewId = 0;

	public CheckedItemAdapter(Context context, String[] items) {
		this.items = items;
		layoutId = R.layout.checked_text_view;
		textViewId = R.id.text1;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedItemHolder holder;
		// A new row view gets a holder stored as its tag, and a recycled row reuses that holder,
		// so the view lookup by id runs once per row view.
		if (null == convertView) {
			holder = new CheckedItemHolder(this);
			convertView = inflater.inflate(layoutId, null);
			holder.checkedView = (CheckedTextView) convertView
					.findViewById(textViewId);
			convertView.setTag(holder);
		} else {
			holder = (CheckedItemHolder) convertView.getTag();
		}

		holder.checkedView.setText(items[position]);

		// The cast needs the parent to be a ListView; both branches set the tick on every bind, so
		// a recycled row does not keep an old state.
		if (((ListView) parent).getCheckedItemPositions().get(position)) {
			holder.checkedView.setChecked(true);
		} else {
			holder.checkedView.setChecked(false);
		}
		return convertView;
	}
}
