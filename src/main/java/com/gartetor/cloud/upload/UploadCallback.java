/*
 * Tracks the upload of one file for the upload service and mirrors each event into UploadDao
 * state: 0 on start or resume, 2 on stop or error, and 1 on completion. When its own file
 * completes, it also stamps the upload time and broadcasts ACTION_UPLOAD_SUCCESS with the file
 * attached as "uploadFile".
 */
package com.gartetor.cloud.upload;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.cloud.data.UploadDao;

public final class UploadCallback implements DownloadListener {

	private String TAG = UploadCallback.class.getName();

	public static String ACTION_UPLOAD_SUCCESS = ReaderConstants.ACTION_PREFIX + ".uploadSuccess";

	private Context context;
	private UploadFileInfo fileInfo;
	private UploadDao uploadDao;

	public UploadCallback(Context context, UploadFileInfo fileInfo, UploadDao uploadDao) {
		this.context = context;
		this.fileInfo = fileInfo;
		this.uploadDao = uploadDao;
	}

	@Override
	public void onStart(String ssid) {
		Log.i(TAG, "onStart" + ssid);
		if (uploadDao != null) {
			if (!uploadDao.hasTask(fileInfo.getSsid())) {
				uploadDao.addTask(fileInfo);
			} else {
				uploadDao.updateState(ssid, 0);
			}
		}
	}

	@Override
	public void onStop(String ssid) {
		fileInfo.setState(2);
		if (uploadDao != null) {
			uploadDao.updateState(ssid, 2);
		}
	}

	@Override
	public void onProgress(String ssid, long progress, long max, long speed) {

	}

	@Override
	public boolean onPrepare(String ssid, Context context, long progress, long max) {
		return false;
	}

	@Override
	public void onCompleted(String ssid) {
		Log.i(TAG, ssid + "onCompleted");
		// Only the file this callback was made for is marked complete and broadcast.
		if (fileInfo != null && fileInfo.getSsid().equals(ssid)) {
			fileInfo.setState(1);
			fileInfo.setUploadTime(System.currentTimeMillis());
			if (uploadDao != null) {
				uploadDao.markCompleted(fileInfo);
			}
			Intent intent = new Intent(ACTION_UPLOAD_SUCCESS);
			intent.putExtra("uploadFile", fileInfo);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onError(String fileId, Throwable msg) {
		Log.i(TAG, fileId + "onError");
		onStop(fileId);
	}

	@Override
	public void onResumed(String fileId) {
		onStart(fileId);
	}

	/**
	 * Hashes as its file info does, so callbacks for equal files hash alike.
	 */
	@Override
	public int hashCode() {
		return fileInfo.hashCode();
	}
}
