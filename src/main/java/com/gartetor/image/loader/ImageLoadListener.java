package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears how an asynchronous image load goes; called on the main thread. The view is the one the
 * image was loaded for, or null.
 */
public interface ImageLoadListener {

	/**
	 * ImageLoader never calls onCancelled; its loads end in onComplete or onFailed.
	 */
	void onStarted(String imageUri, View view);

	void onFailed(String imageUri, View view, FailReason failReason);

	void onComplete(String imageUri, View view, Bitmap loadedImage);

	void onCancelled(String imageUri, View view);
}
