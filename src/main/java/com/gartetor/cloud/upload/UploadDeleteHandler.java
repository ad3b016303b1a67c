/*
 * Handles a delete tap on an upload row: cancels any running upload for its key, removes the entry
 * from the fragment's list, refreshes the adapter, then asks the upload manager to remove the
 * file.
 */
package com.gartetor.cloud.upload;

import com.chaoxing.upload.UploadTasks;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.cloud.view.UploadDeleteListener;

class UploadDeleteHandler implements UploadDeleteListener {

	final UploadListFragment fragment;
	
	UploadDeleteHandler(UploadListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onDelete(UploadFileInfo info) {
		// Cancelling first keeps a live task from reporting into a row whose entry is being
		// removed.
		if (UploadTasks.isUploading(info.getKey())) {
			fragment.uploader.cancelUpload(info.getKey());
		}
		fragment.listView.closeOpenItem();
		fragment.uploadList.remove(info);
		fragment.adapter.notifyDataSetChanged();
		
		fragment.uploadManager.removeFile(info.getKey());
	}
}
