package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

import com.gartetor.core.R;

/**
 * Short toasts with a message given as text or as a string resource.
 */
public class ToastUtils {

	/** Shows the string resource's text. */
	public static void showToast(Context context, int resId) {
		// Toast.makeText needs a thread with a Looper, normally the UI thread.
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/** Shows the given text. */
	public static void showToast(Context context, CharSequence text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Tells the user that there is no network connection. */
	public static void showNoNetworkToast(Context context) {
		// The message text comes from the core module's string resources.
		showToast(context, R.string.message_no_network);
	}
}
