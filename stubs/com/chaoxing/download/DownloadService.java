package com.chaoxing.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the outside reader library's download service, written for this project: the
 * screens that download books bind it, which keeps the app's process, and so the downloads that
 * {@link DownloadManager} runs, alive while any of them is open.
 */
public class DownloadService extends Service {

	private final IBinder binder = new Binder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
