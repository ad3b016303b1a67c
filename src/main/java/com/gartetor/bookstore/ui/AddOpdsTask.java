/*
 * Callback for the fetch that submitAddForm starts. It shows the host's progress indicator before
 * the fetch and hides it afterwards, skipping both steps when the fragment has no
 * ProgressListener. A non-null OpdsLibraryInfo result goes to addLibrary under the name the user
 * typed. A null result shows a failure toast and reopens the add dialog so the input can be
 * corrected.
 */
package com.gartetor.bookstore.ui;

import android.app.Dialog;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.ToastUtils;

/**
 * 添加OPDS站点时调用的异步任务
 */
class AddOpdsTask extends AsyncCallback {

	final OpdsLibraryFragment f;
	final String name;
	final Dialog dialog;

	AddOpdsTask(OpdsLibraryFragment f, String name, Dialog dialog) {
		super();
		this.f = f;
		this.name = name;
		this.dialog = dialog;
	}

	@Override
	public void onPreExecute() {
		if (f.progressListener != null) {
			f.progressListener.showProgress(true, f.getString(R.string.config_data_please_wait));
		}
	}

	@Override
	public void onPostExecute(Object result) {
		OpdsLibraryInfo oli = (OpdsLibraryInfo) result;
		if (f.progressListener != null) {
			f.progressListener.showProgress(false, null);
		}
		// A null result is the only sign of failure, whether the download failed or the feed could
		// not be parsed.
		if (oli != null) {
			f.addLibrary(name, oli);
		} else {
			ToastUtils.showToast(f.getActivity(), R.string.add_opds_site_faild);
			dialog.show();
		}
	}

}
