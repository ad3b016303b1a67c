package com.chaoxing.upload.service;

import android.os.Binder;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.UploadTask;
import com.chaoxing.upload.UploadTasks;
import com.chaoxing.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside reader library's upload service binding, written for this project: what
 * the screens bound to {@link UploadService} call to upload a file, stop it for a while or call it
 * off. startUpload and cancelUpload are the same calls as upload and cancel under other names.
 */
public class UploadServiceBinder extends Binder {

	/** Queues the upload of the file; the listeners (null ones are left out) hear how it goes. */
	public void upload(UploadFileInfo fileInfo, DownloadListener... listeners) {
		UploadTasks.start(new UploadTask(fileInfo, listeners));
	}

	public void startUpload(UploadFileInfo fileInfo, DownloadListener listener, DownloadListener... more) {
		List<DownloadListener> all = new ArrayList<DownloadListener>();
		all.add(listener);
		Collections.addAll(all, more);
		upload(fileInfo, all.toArray(new DownloadListener[all.size()]));
	}

	/** Stops the upload with this key; it starts again from the beginning when uploaded again. */
	public void pause(String key) {
		UploadTask task = UploadTasks.getTask(key);
		if (task != null) {
			task.stop();
		}
	}

	/** Calls off the upload with this key. */
	public void cancel(String key) {
		pause(key);
	}

	public void cancelUpload(String key) {
		cancel(key);
	}
}
