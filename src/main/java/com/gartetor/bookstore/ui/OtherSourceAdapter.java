/*
 * Lists OPDS libraries, one row per entry of the list passed in, each showing the name with either
 * an arrow or a delete button. In delete mode, rows for libraries outside DefaultLibraries show
 * the delete button. Its click goes through DeleteClickListener to the listener given to
 * setListener. Default libraries, and every row outside delete mode, show the arrow. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.data.DefaultLibraries;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

import java.util.List;

/**
 * 其它资源 适配器
 **/
class OtherSourceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<OpdsLibraryInfo> libraries;
	private Context context;

	/**
	 * setDeleteMode only changes this flag; rows change the next time the list view binds them.
	 */
	private boolean deleteMode = false;
	
	LibraryDeleteListener listener;
	
	OtherSourceAdapter(Context context, List<OpdsLibraryInfo> libs) {
		libraries = libs;
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return libraries.size();
	}

	@Override
	public Object getItem(int position) {
		return libraries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot rather than the library.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; a recycled view already carries
		// its holder in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.other_source_content_item, null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.tvLibTitle);
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.ibtnLibDelete);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.ivRightArrow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final OpdsLibraryInfo libraryInfo = libraries.get(position);
		// A null entry leaves the recycled row's previous text and visibilities unchanged.
		if (libraryInfo != null) {
			viewHolder.titleView.setVisibility(View.VISIBLE);
			viewHolder.titleView.setText(libraries.get(position).getName());
			if (deleteMode) {
				// only libraries outside the default list can be deleted
				if (DefaultLibraries.indexOf(libraryInfo) < 0) {
					viewHolder.deleteButton.setVisibility(View.VISIBLE);
					viewHolder.arrowView.setVisibility(View.GONE);
				} else {
					viewHolder.arrowView.setVisibility(View.VISIBLE);
					viewHolder.deleteButton.setVisibility(View.GONE);
				}
			} else {
				viewHolder.arrowView.setVisibility(View.VISIBLE);
				viewHolder.deleteButton.setVisibility(View.GONE);
			}
		}

		// The click listener is replaced on every bind, even for a null entry, so a recycled row's
		// button refers to the library at its current position.
		viewHolder.deleteButton.setOnClickListener(new DeleteClickListener(this, libraryInfo));

		return convertView;
	}

	public boolean isDeleteMode() {
		return deleteMode;
	}

	public void setDeleteMode(boolean editMode) {
		this.deleteMode = editMode;
	}

	public void setListener(LibraryDeleteListener listener) {
		this.listener = listener;
	}
}
