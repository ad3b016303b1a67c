/*
 * Binds upload entries to recycled UploadView rows and keeps each row subscribed to the live task
 * for its key. getView inflates or reuses a row. bindView skips rebinding when the row already
 * shows the same key, so refreshes do not restart work on it.
 */
package com.gartetor.cloud.upload;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chaoxing.upload.UploadTasks;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.cloud.view.UploadView;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

class UploadListAdapter extends BaseListAdapter<UploadFileInfo> {

	final UploadListFragment fragment;
	
	private UploadEventListener eventListener;
	
	public UploadListAdapter(UploadListFragment fragment, Context context, List list) {
		super(context, list);
		this.fragment = fragment;
	}

	public void bindView(View view, Context context, int position) {
		UploadFileInfo info = items.get(position);
		((UploadView) view).setEventAdapter(eventListener);
		UploadFileInfo book = ((UploadView) view).getBook();
		// A null book means a fresh or cleared row. A different key means a recycled row that must
		// switch entries.
		if (book == null || !info.getKey().equals(book.getKey())) {
			bindItem(info, (UploadView) view);
		}
	}
	
	private void bindItem(UploadFileInfo info, UploadView view) {
		UploadFileInfo book = view.getBook();
		// Unsubscribe the row from its old task first, or that upload's callbacks would keep
		// writing into a row that now shows another entry.
		if (book != null) {
			String key = book.getKey();
			if (UploadTasks.isUploading(key)) {
				UploadTasks.removeListener(key, view);
			}
		}
		view.clearBook();
		// The book must be set before bindInfo, because setState and the progress helpers read the
		// view's own field.
		view.setBook(info);
		view.bindInfo(info);
		view.setOnDeleteListener(new UploadDeleteHandler(fragment));
		String key = String.valueOf(info.getKey());
		if (UploadTasks.isUploading(key)) {
			UploadTasks.addListener(key, view);
		} else {
			if (info.getState() != 1) {
				view.startUpload(key);
			}
		}
		// A queued task shows the waiting display (message 6, state 3) even after the branch above
		// has set the row.
		if (UploadTasks.isWaiting(key)) {
			view.onWaiting(key);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int layoutId = fragment.getLayoutId("cloud_upload_item");
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
		}
		bindView(convertView, context, position);
		return convertView;
	}
	
	public void setEventListener(UploadEventListener eventListener) {
		this.eventListener = eventListener;
	}
	
}
