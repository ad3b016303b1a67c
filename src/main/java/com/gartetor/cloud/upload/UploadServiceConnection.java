package com.gartetor.cloud.upload;

import android.content.ComponentName;
import android.os.IBinder;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.dao.UploadFileDao;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.chaoxing.upload.service.UploadServiceBinder;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.cloud.data.UploadDao;

/**
 * Binds the upload service by action and forwards calls to its binder.
 */
public class UploadServiceConnection extends com.gartetor.upload.book.UploadServiceConnection {

	private UploadServiceBinder uploadService;

	@Override
	protected String getServiceAction() {
		return ReaderConstants.UPLOAD_SERVICE_ACTION;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		// uploadService stays null until the connection is made, so upload, cancel and pause
		// called before then throw.
		uploadService = (UploadServiceBinder) service;
	}

	public void uploadFile(UploadDao uploadDao, UploadFileInfo fileInfo, DownloadListener callback) {
		// A new UploadCallback for each file records progress in uploadDao. It and the caller's
		// callback go the book upload's way, which keeps UploadFileDao in step as well.
		UploadCallback uploadCallback = new UploadCallback(context, fileInfo, uploadDao);
		startUpload(new UploadFileDao(context), fileInfo, uploadCallback, callback);
	}

	public void cancelUpload(String taskId) {
		uploadService.cancel(taskId);
	}

	public void pauseUpload(String taskId) {
		uploadService.pause(taskId);
	}
}
