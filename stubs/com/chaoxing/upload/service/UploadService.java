package com.chaoxing.upload.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the outside reader library's upload service, written for this project: the screens
 * that upload bind it (by the action ReaderConstants.UPLOAD_SERVICE_ACTION) and get an
 * {@link UploadServiceBinder}; it keeps the app's process, and so its uploads, alive meanwhile.
 */
public class UploadService extends Service {

	private IBinder binder;

	@Override
	public IBinder onBind(Intent intent) {
		if (binder == null) {
			binder = new UploadServiceBinder();
		}
		return binder;
	}
}
