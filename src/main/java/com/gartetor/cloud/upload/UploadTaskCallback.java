/*
 * Shows UploadFragment's progress view while the scan runs. It then adds the found files to the
 * fragment's list, refreshes the buttons and hides the progress view.
 */
package com.gartetor.cloud.upload;

import android.view.View;

import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncCallback;

import java.util.List;

class UploadTaskCallback extends AsyncCallback {

	final UploadFragment fragment;

	UploadTaskCallback(UploadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		fragment.progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPostExecute(Object result) {
		// When the fragment has no live activity or is detached, the result is dropped and no view
		// is touched.
		if (fragment.getActivity() == null
				|| fragment.getActivity().isFinishing() || fragment.isDetached()) {
			return;
		}
		if (result != null) {
			List<UploadFileInfo> list = (List<UploadFileInfo>) result;
			fragment.uploadFiles.addAll(list);
			fragment.adapter.notifyDataSetChanged();
		}
		fragment.refreshButtons();
		fragment.progressView.setVisibility(View.GONE);
	}
}
