package com.gartetor.cloud.data;

import android.content.Context;

import com.chaoxing.upload.entity.UploadFileInfo;

import java.util.List;

/**
 * The upload tasks of the upload list: the one {@link UploadDao} of the app.
 */
public class UploadManager extends UploadDao {

	private static UploadManager instance;

	public static synchronized UploadManager getInstance(Context context) {
		Context application = context.getApplicationContext();
		// The helper always holds the application context. It is only rebuilt when a different
		// application context is passed.
		if (instance == null || instance.context != application) {
			instance = new UploadManager(application);
		}
		return instance;
	}

	private UploadManager(Context context) {
		super(context);
	}

	/** The tasks in the state: for {@link UploadFileInfo#UPLOADING}, every task not done yet. */
	public List<UploadFileInfo> getFiles(int state) {
		// Every state but 1 counts here, so stopped tasks stay in the uploading list until done.
		if (state == UploadFileInfo.UPLOADING) {
			return query("state <> 1");
		}
		return query("state = ?", String.valueOf(state));
	}

	/** Forgets the task with this key. */
	public void removeFile(String key) {
		// The key is the task's ssid.
		deleteTask(key);
	}
}
