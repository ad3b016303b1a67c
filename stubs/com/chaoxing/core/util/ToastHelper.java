package com.chaoxing.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the outside core library's toast helper, written for this project.
 */
public class ToastHelper {

	/** Shows the text in a short toast. */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
