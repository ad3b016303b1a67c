/*
 * Backs a two-level expandable list: each group row shows a string from groups, and its children
 * are the strings in the list at the same index of children. Group and child rows inflate separate
 * layouts and keep a BookItemViewHolder in the view tag so recycled rows skip the view lookups.
 * The group's indicator image switches between down and up with its expanded state. Positions
 * serve as ids, and child rows cannot be selected.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.scholarship.R;

import java.util.ArrayList;
import java.util.List;

public class CollectedExpandAdapter extends BaseExpandableListAdapter {
	
	private ArrayList<String> groups;
	/**
	 * Must hold one list per group, in the same order as groups, because getChildrenCount and
	 * getChild index it by group position.
	 */
	private ArrayList<List<String>> children;
	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	private int groupLayoutId = R.layout.book_detail_collected_group_item;
	private int childLayoutId = R.layout.book_detail_collected_child_item;
	public CollectedExpandAdapter(Context context, ArrayList<String> groups,
			ArrayList<List<String>> children) {
		super();
		this.groups = groups;
		this.children = children;
		groupInflater = LayoutInflater.from(context);
		childInflater = LayoutInflater.from(context);
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BookItemViewHolder holder;
		if (convertView == null) {
			holder = new BookItemViewHolder(this);
			// Inflating with a null parent means the layout params on the item layout's root are
			// not applied.
			convertView = groupInflater.inflate(groupLayoutId, null);
			holder.title = (TextView) convertView.findViewById(R.id.tvProvince);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivIndicator);
			convertView.setTag(holder);
		} else {
			holder = (BookItemViewHolder) convertView.getTag();
		}
		if (groups.size() > 0) {
			holder.title.setText(groups.get(groupPosition));
		}
		// The down indicator is set on every bind so a recycled row that showed an expanded group
		// is reset; the up indicator then replaces it only when this group is expanded.
		holder.cover.setBackgroundResource(R.drawable.group_indicator_down);;
		if(isExpanded){
			holder.cover.setBackgroundResource(R.drawable.group_indicator_up);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BookItemViewHolder holder;
		if (convertView == null) {
			holder = new BookItemViewHolder(this);
			convertView = childInflater.inflate(childLayoutId, null);
			holder.title = (TextView) convertView.findViewById(R.id.tvSchool);
			convertView.setTag(holder);
		} else {
			holder = (BookItemViewHolder) convertView.getTag();
		}
		if (!children.isEmpty()) {
			holder.title.setText(children.get(groupPosition).get(childPosition));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the lists change, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
