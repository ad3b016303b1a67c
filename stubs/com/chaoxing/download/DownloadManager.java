package com.chaoxing.download;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the outside reader library's download manager, written for this project: the
 * running download tasks of the app, by id, each on its own background thread.
 */
public class DownloadManager {

	private static final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "download");
		t.setDaemon(true);
		return t;
	});

	/** The running task with this id, or null. */
	public static synchronized DownloadTask getTask(String id) {
		return tasks.get(id);
	}

	public static boolean isDownloading(String id) {
		return getTask(id) != null;
	}

	/** Starts the task, unless one with its id is running. */
	public static synchronized boolean start(DownloadTask task) {
		if (tasks.containsKey(task.getId())) {
			return false;
		}
		tasks.put(task.getId(), task);
		executor.execute(task);
		return true;
	}

	static synchronized void finished(DownloadTask task) {
		tasks.remove(task.getId(), task);
	}

	/** Adds the listener to the running task with this id; false when none runs. */
	public static boolean addListener(String id, DownloadListener listener) {
		DownloadTask task = getTask(id);
		if (task != null) {
			task.addListener(listener);
		}
		return task != null;
	}

	public static void removeListener(String id, DownloadListener listener) {
		DownloadTask task = getTask(id);
		if (task != null) {
			task.removeListener(listener);
		}
	}
}
