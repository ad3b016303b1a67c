package com.chaoxing.upload;

import android.os.Handler;
import android.os.Looper;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.entity.UploadFileInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside reader library's upload task, written for this project: POSTs one file
 * to its upload address (the file as the body; its name and check sum as parameters) and tells its
 * listeners, on the main thread, how it goes: onWaiting when queued, onStart, onProgress (bytes
 * sent of the file's size), then onCompleted when the server answers result 1, or onError. A
 * listener added to a started upload hears onStart and the latest onProgress at once. A stopped
 * upload (paused or cancelled) tells onStop and onCancel and then nothing more.
 */
public class UploadTask implements Runnable {

	private final UploadFileInfo fileInfo;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private volatile boolean running;
	private volatile boolean stopped;
	private volatile HttpURLConnection connection;
	private volatile long sent;
	private volatile long total;
	private volatile long speed;

	public UploadTask(UploadFileInfo fileInfo, DownloadListener... listeners) {
		this.fileInfo = fileInfo;
		for (DownloadListener l : listeners) {
			addListener(l);
		}
		post(l -> l.onWaiting(getKey()));
	}

	public String getKey() {
		return fileInfo.getKey();
	}

	boolean isRunning() {
		return running;
	}

	public void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
			if (running) {
				final String key = getKey();
				mainHandler.post(() -> {
					if (!stopped) {
						listener.onStart(key);
						if (sent > 0) {
							listener.onProgress(key, sent, total, speed);
						}
					}
				});
			}
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** Stops the upload (a waiting one never starts) and takes it off the list. */
	public void stop() {
		stopped = true;
		UploadTasks.remove(this);
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		final String key = getKey();
		mainHandler.post(() -> {
			for (DownloadListener l : listeners) {
				l.onStop(key);
				l.onCancel(key);
			}
		});
	}

	@Override
	public void run() {
		if (stopped) {
			return;
		}
		running = true;
		try {
			post(l -> l.onStart(getKey()));
			upload();
			post(l -> l.onCompleted(getKey()));
		} catch (IOException e) {
			post(l -> l.onError(getKey(), e));
		} finally {
			UploadTasks.remove(this);
		}
	}

	private void upload() throws IOException {
		File file = new File(fileInfo.getFilePath());
		total = file.length();
		fileInfo.setTotalSize(total);
		String url = fileInfo.getUploadUrl();
		url += (url.indexOf('?') < 0 ? "?" : "&") + "name=" + encode(fileInfo.getTitle()) + "&filename="
				+ encode(file.getName()) + "&crc=" + encode(fileInfo.getMd5());
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		connection = conn;
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setFixedLengthStreamingMode(total);
			long start = System.currentTimeMillis();
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					speed = (sent + n) * 1000 / Math.max(1, System.currentTimeMillis() - start);
					sent += n;
					final long done = sent;
					final long rate = speed;
					post(l -> l.onProgress(getKey(), done, total, rate));
				}
			} finally {
				out.close();
				in.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			JSONObject answer = new JSONObject(read(conn.getInputStream()));
			if (answer.optInt("result") != 1) {
				throw new IOException(answer.optString("errorMsg", "upload refused"));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static String encode(String s) throws IOException {
		return URLEncoder.encode(s == null ? "" : s, "UTF-8");
	}

	private interface Call {
		void on(DownloadListener listener);
	}

	/** Tells the listeners on the main thread, unless the upload was stopped. */
	private void post(Call call) {
		mainHandler.post(() -> {
			if (!stopped) {
				for (DownloadListener l : listeners) {
					call.on(l);
				}
			}
		});
	}
}
