package com.gartetor.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.gartetor.core.R;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Saving of bitmaps to files, and the user-facing text for a failed load.
 */
public class BitmapUtils {

	/** Saves the bitmap at full quality; see {@link #saveBitmap(Bitmap, String, int)}. */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, path, 100);
	}

	/**
	 * Writes the bitmap to the file at path, creating its folders: as PNG when it has
	 * transparency, else as JPEG at the given quality (0-100). Returns whether the file was
	 * written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			// If mkdirs fails, opening the stream below throws and false is returned.
			dir.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so quality matters only for JPEG; quality 80, for example, changes
			// nothing for a bitmap with alpha.
			Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			// If compress returns false, the stream is still flushed and closed, and false is
			// returned.
			boolean written = bitmap.compress(format, quality, out);
			out.flush();
			return written;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The message to show the user for an exception thrown while loading data. */
	public static String getErrorMessage(Context context, Exception e) {
		int resId;
		// SocketTimeoutException, UnknownHostException and ConnectException are all IOExceptions,
		// so they must be tested before the IOException branch.
		if (e instanceof SocketTimeoutException) {
			resId = R.string.exception_connect_timeout;
		} else if (e instanceof UnknownHostException) {
			resId = R.string.exception_unknown_host;
		} else if (e instanceof ConnectException) {
			resId = R.string.exception_http_host_connect;
		} else if (e instanceof JsonParseException) {
			resId = R.string.exception_json_syntax;
		} else if (e instanceof IllegalStateException) {
			resId = R.string.exception_illegal_state;
		} else if (e instanceof IOException) {
			resId = R.string.exception_loading_failed;
		} else {
			// Also reached for a null e, since instanceof is false for null.
			resId = R.string.exception_unknown;
		}
		return context.getString(resId);
	}
}
