package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.cache.CachePathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from http URLs, file URIs and file paths. A downloaded image is kept in the cover
 * cache under its URL (see {@link CachePathUtils#getCoverPath}), so each URL is fetched once. Asynchronous loads run on a
 * small pool of threads and report to their listener on the main thread.
 */
public class ImageLoader {

	private static ImageLoader instance;

	/**
	 * Three loads run at once; further loads wait in the pool's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Posts to the main looper so that listeners can touch views.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Same as {@link #loadImage(String, ImageSize, ImageLoadListener)} at full size.
	 */
	public void loadImage(String uri, ImageLoadListener listener) {
		loadImage(uri, null, listener);
	}

	/**
	 * Loads the image in the background. The listener hears onStarted at once, then onComplete
	 * with the bitmap, or onFailed, on the main thread.
	 */
	public void loadImage(final String uri, final ImageSize targetSize, final ImageLoadListener listener) {
		if (listener != null) {
			// This runs on the caller's thread, before the load is queued, and always with a null
			// view.
			listener.onStarted(uri, null);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				FailReason reason = null;
				try {
					// A null URI fails as IO_ERROR instead of throwing on the pool thread.
					if (uri == null) {
						throw new FileNotFoundException("null uri");
					}
					bitmap = decode(getFile(uri), targetSize);
					if (bitmap == null) {
						// A file that BitmapFactory cannot read is a decoding failure, not an I/O
						// one.
						reason = FailReason.DECODING_ERROR;
					}
				} catch (IOException e) {
					reason = FailReason.IO_ERROR;
				}
				final Bitmap result = bitmap;
				final FailReason failReason = reason;
				if (listener != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (failReason != null) {
								listener.onFailed(uri, null, failReason);
							} else {
								listener.onComplete(uri, null, result);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Same as {@link #loadImageSync(String, ImageSize)} at full size.
	 */
	public Bitmap loadImageSync(String uri) {
		return loadImageSync(uri, null);
	}

	/**
	 * Loads the image on the calling thread from a file path, a file URI or a URL (downloaded
	 * into the disk cache first); large images are decoded down to about targetSize.
	 *
	 * @return the bitmap, or null if the image cannot be had
	 */
	public Bitmap loadImageSync(String uri, ImageSize targetSize) {
		if (uri == null) {
			return null;
		}
		try {
			return decode(getFile(uri), targetSize);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The local file that holds the image: the file itself for a path or file URI; for a URL the
	 * disk cache file, downloaded first if it is not there yet.
	 */
	File getFile(String uri) throws IOException {
		// A file URI is reduced to its path; any query or fragment is dropped.
		if (uri.startsWith("file:")) {
			return new File(Uri.parse(uri).getPath());
		}
		// Anything that is not http or https is taken as a plain path, such as "/sdcard/a.jpg".
		if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
			return new File(uri);
		}
		String path = CachePathUtils.getCoverPath(uri);
		if (path == null) {
			throw new IOException("no cache folder for " + uri);
		}
		File file = new File(path);
		// An existing cache file is used without checking its age or content.
		if (!file.exists()) {
			download(uri, file);
		}
		return file;
	}

	/**
	 * Writes the body of a GET of url to file, through a temporary file so that an interrupted
	 * download leaves no partial image in the cache.
	 */
	private void download(String url, File file) throws IOException {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// The temp file sits in the target folder, so renameTo stays within one file system.
		File temp = File.createTempFile("img", ".tmp", dir);
		try {
			// Only 200 counts. With any other code nothing is cached, and a later load tries
			// again.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (!temp.renameTo(file)) {
				throw new IOException("cannot write " + file);
			}
		} finally {
			// After a successful rename the temp name no longer exists. This only removes what a
			// failed download left behind.
			temp.delete();
			connection.disconnect();
		}
	}

	/**
	 * Decodes the file, halving its size while it stays at least targetSize; null if it is no
	 * image.
	 */
	private Bitmap decode(File file, ImageSize targetSize) throws IOException {
		if (!file.isFile()) {
			throw new FileNotFoundException(file.getPath());
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A zero or negative size means full size.
		if (targetSize != null && targetSize.getWidth() > 0 && targetSize.getHeight() > 0) {
			options.inJustDecodeBounds = true;
			// Reads only the dimensions. If the file is no image they stay -1, the loop does not
			// run, and the decode below returns null.
			BitmapFactory.decodeFile(file.getPath(), options);
			int sampleSize = 1;
			// For example, 1000x800 fitted to 200x200: 2 gives 500x400, and 4 gives 250x200. 8
			// would give 125x100, so sampleSize stays 4.
			while (options.outWidth / (sampleSize * 2) >= targetSize.getWidth()
					&& options.outHeight / (sampleSize * 2) >= targetSize.getHeight()) {
				sampleSize *= 2;
			}
			// Fresh options, so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		}
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
