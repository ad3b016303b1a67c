/*
 * Lists the files offered for upload. Each row shows an icon chosen by file extension, the title,
 * the size on disk and a check state. Selection is kept as a set of list positions that
 * UploadFragment toggles, fills and clears through the methods here and through the live set
 * returned by getSelectedPositions.
 */
package com.gartetor.cloud.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.document.Book;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.ui.BaseListAdapter;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class UploadFileAdapter extends BaseListAdapter<UploadFileInfo> {

	final UploadFragment fragment;

	/**
	 * Keys are row positions in the adapter's list; getView marks a row selected when its position
	 * is present.
	 */
	private Set<Integer> selectedPositions = new HashSet<Integer>();

	public UploadFileAdapter(UploadFragment fragment, Context context, List<UploadFileInfo> uploadFiles) {
		super(context, uploadFiles);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileViewHolder holder;
		if (convertView == null) {
			holder = new FileViewHolder(this);
			convertView = inflater.inflate(fragment.getLayoutId("cloud_file_list_item"), null);

			holder.coverView = (ImageView) fragment
					.findView(convertView, fragment.getViewId("ivCover"));
			holder.titleView = (TextView) fragment
					.findView(convertView, fragment.getViewId("tvTitle"));
			holder.sizeView = (TextView) fragment
					.findView(convertView, fragment.getViewId("tvSize"));
			holder.stateView = (ImageView) fragment
					.findView(convertView, fragment.getViewId("ivState"));
			convertView.setTag(holder);
		} else {
			holder = (FileViewHolder) convertView.getTag();
		}
		UploadFileInfo fileInfo = (UploadFileInfo) getItem(position);
		holder.titleView.setText(fileInfo.getTitle());
		// Row views are recycled, so the selected flag is set on every call, not only when the row
		// is first made.
		holder.stateView.setImageResource(fragment.getDrawableId("bookshelf_selector"));
		holder.stateView.setSelected(selectedPositions.contains(position));
		bindFileIcon(holder, fileInfo);
		File file = new File(fileInfo.getFilePath());
		holder.sizeView.setText(formatSize(file.length()));
		return convertView;
	}

	private void bindFileIcon(FileViewHolder holder, UploadFileInfo fileInfo) {
		File file = new File(fileInfo.getFilePath());
		switch (getFileType(file)) {
		case 1:
			holder.coverView.setImageResource(fragment.getDrawableId("cloud_ic_epub"));
			break;

		case 4:
			holder.coverView.setImageResource(fragment.getDrawableId("cloud_ic_txt"));
			break;

		case 12:
			holder.coverView.setImageResource(fragment.getDrawableId("cloud_ic_pdf"));
			break;

		case 6:
			holder.coverView.setImageResource(fragment.getDrawableId("cloud_ic_word"));
			break;

		default:
			holder.coverView.setImageResource(fragment.getDrawableId("cloud_ic_epub"));
			break;
		}
	}

	/**
	 * Returns -1 for a path that is not a regular file or has no dot. Otherwise, the extension
	 * with its dot (for example ".pdf" from "a.b.pdf") is passed to Book.getBookType. -1 and any
	 * unmatched type show the default epub icon.
	 */
	private int getFileType(File pathFile) {
		int bookType = -1;
		if (pathFile.isFile()) {
			String name = pathFile.getName();
			int index = name.lastIndexOf('.');
			if (index > -1) {
				bookType = Book.getBookType(name.substring(index));
			}
		}
		return bookType;
	}

	/**
	 * Uses integer division and keeps one truncated decimal: 1536 gives "1.5KB", 1572864 gives
	 * "1.5MB", 1100000 gives "1.0MB" and 500 gives "500B".
	 */
	public String formatSize(long size) {
		String result;
		if ((size / 1024) > 0) {
			if ((size / 1048576) > 0) {
				result = "" + (size / 1048576) + "."
						+ ((size % 1048576) * 10 / 1048576) + "MB";
			} else {
				result = "" + (size / 1024) + "."
						+ ((size % 1024) * 10 / 1024) + "KB";
			}
		} else {
			result = size + "B";
		}
		return result;
	}

	public void toggleSelection(int position) {
		if (selectedPositions.contains(position)) {
			selectedPositions.remove(position);
		} else {
			selectedPositions.add(position);
		}
	}

	public void selectAll() {
		for (int i = 0; i < getCount(); i++) {
			selectedPositions.add(i);
		}
	}

	/**
	 * An empty selection never counts as all selected, so an empty list shows the select-all label
	 * rather than unselect-all.
	 */
	public boolean isAllSelected() {
		if (selectedPositions.size() == 0) {
			return false;
		} else {
			return selectedPositions.size() == getCount() ? true : false;
		}
	}

	public Set<Integer> getSelectedPositions() {
		return selectedPositions;
	}
}
