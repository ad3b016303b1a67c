package com.chaoxing.upload;

import com.chaoxing.download.DownloadListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside reader library's list of uploads, written for this project: the uploads
 * of the app by key, running one after the other on one background thread; the others wait.
 */
public class UploadTasks {

	private static final Map<String, UploadTask> tasks = new HashMap<String, UploadTask>();
	private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "upload");
		t.setDaemon(true);
		return t;
	});

	/** Whether an upload with this key is running or waiting its turn. */
	public static synchronized boolean isUploading(String key) {
		return tasks.containsKey(key);
	}

	/** Whether an upload with this key waits for the one before it to end. */
	public static synchronized boolean isWaiting(String key) {
		UploadTask task = tasks.get(key);
		return task != null && !task.isRunning();
	}

	public static synchronized UploadTask getTask(String key) {
		return tasks.get(key);
	}

	/** Adds the listener to the upload with this key, if there is one. */
	public static void addListener(String key, DownloadListener listener) {
		UploadTask task = getTask(key);
		if (task != null) {
			task.addListener(listener);
		}
	}

	public static void removeListener(String key, DownloadListener listener) {
		UploadTask task = getTask(key);
		if (task != null) {
			task.removeListener(listener);
		}
	}

	/** Queues the upload, unless one with its key is there already. */
	public static synchronized boolean start(UploadTask task) {
		if (tasks.containsKey(task.getKey())) {
			return false;
		}
		tasks.put(task.getKey(), task);
		executor.execute(task);
		return true;
	}

	/** Takes the upload off the list (it ended or was stopped). */
	static synchronized void remove(UploadTask task) {
		tasks.remove(task.getKey(), task);
	}
}
