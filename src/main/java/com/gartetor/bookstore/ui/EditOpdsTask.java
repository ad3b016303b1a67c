/*
 * Callback for the fetch that submitEditForm starts when the URL has changed. It shows progress
 * before the fetch and hides it afterwards when the fragment has a ProgressListener. The result
 * only signals success: updateLibrary gets the typed name and URL and the original library info,
 * not the fetched data. A null result shows the failure toast and reopens the edit dialog.
 */
package com.gartetor.bookstore.ui;

import android.app.Dialog;

import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.task.AsyncCallback;
import com.gartetor.util.ToastUtils;

/**
 * opds编辑时调用的异步任务
 */
class EditOpdsTask extends AsyncCallback {
	final OpdsLibraryFragment f;
	final String name;
	final String url;
	final OpdsLibraryInfo libraryInfo;
	final Dialog dialog;

	EditOpdsTask(OpdsLibraryFragment f, String name, String url, OpdsLibraryInfo libraryInfo, Dialog dialog) {
		super();
		this.f = f;
		this.name = name;
		this.url = url;
		this.libraryInfo = libraryInfo;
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
		if (oli != null) {
			f.updateLibrary(name, url, libraryInfo);
		} else {
			ToastUtils.showToast(f.getActivity(), R.string.add_opds_site_faild);
			dialog.show();
		}
	}
}
