package com.chaoxing.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.download.exception.FileExistsException;
import com.chaoxing.util.ReaderConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the outside reader library's download task, written for this project: fetches one
 * URL over HTTP into a file and tells its listeners, on the main thread, how it goes. Where the
 * file is already there it first asks the user (through the activity of
 * {@link ReaderConstants#ACTION_DOWNLOAD_DIALOG}) whether to replace it.
 */
public class DownloadTask implements Runnable {

	/** The answers of the yes/no question. */
	public static final int DIALOG_YES = 1;
	public static final int DIALOG_NO = 2;

	private final Context context;
	private final String id;
	private final String url;
	private final File file;
	private final String userName;
	private final String password;
	private final boolean resumed;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<DownloadListener>();
	private int dialogResult;

	/**
	 * @param resumed whether this restarts an unfinished download (listeners get onResumed, not
	 *            onStart)
	 */
	public DownloadTask(Context context, String id, String url, File file, String userName, String password,
			boolean resumed) {
		this.context = context.getApplicationContext();
		this.id = id;
		this.url = url;
		this.file = file;
		this.userName = userName;
		this.password = password;
		this.resumed = resumed;
	}

	public String getId() {
		return id;
	}

	public void addListener(DownloadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** The user's answer to the question: {@link #DIALOG_YES} or {@link #DIALOG_NO}. */
	public synchronized void setDialogResult(int result) {
		dialogResult = result;
		notifyAll();
	}

	/** Called on the download thread once the file is there, downloaded or kept. */
	protected void onFileReady() {
	}

	@Override
	public void run() {
		try {
			if (file.exists()) {
				if (!askToReplace()) {
					throw new FileExistsException(file);
				}
			}
			post(l -> {
				if (resumed) {
					l.onResumed(id);
				} else {
					l.onStart(id);
				}
			});
			download();
			onFileReady();
			post(l -> l.onCompleted(id));
		} catch (FileExistsException e) {
			onFileReady();
			post(l -> l.onError(id, e));
		} catch (IOException | InterruptedException e) {
			post(l -> l.onError(id, e));
		} finally {
			DownloadManager.finished(this);
		}
	}

	private boolean askToReplace() throws InterruptedException {
		Intent intent = new Intent(ReaderConstants.ACTION_DOWNLOAD_DIALOG);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("id", id);
		intent.putExtra("msg", ResourceUtil.getString(context, "download_replace_file"));
		context.startActivity(intent);
		synchronized (this) {
			while (dialogResult == 0) {
				wait();
			}
			return dialogResult == DIALOG_YES;
		}
	}

	private void download() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (ReaderConstants.userAgent != null) {
				conn.setRequestProperty("User-Agent", ReaderConstants.userAgent);
			}
			if (userName != null && userName.length() > 0) {
				String auth = userName + ":" + (password == null ? "" : password);
				conn.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(auth.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			final long total = conn.getContentLengthLong();
			post(l -> l.onPrepare(id));
			file.getParentFile().mkdirs();
			File part = new File(file.getPath() + ".part");
			long start = System.currentTimeMillis();
			long lastReport = 0;
			long done = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= 200) {
						lastReport = now;
						reportProgress(done, total, start, now);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			reportProgress(done, total < 0 ? done : total, start, System.currentTimeMillis());
			if (file.exists() && !file.delete() || !part.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			conn.disconnect();
		}
	}

	private void reportProgress(long done, long total, long start, long now) {
		final long speed = done * 1000 / Math.max(1, now - start);
		post(l -> l.onProgress(id, done, total, speed));
	}

	private interface Call {
		void on(DownloadListener listener);
	}

	private void post(Call call) {
		mainHandler.post(() -> {
			for (DownloadListener l : listeners) {
				call.on(l);
			}
		});
	}
}
