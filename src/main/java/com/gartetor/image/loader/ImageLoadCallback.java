package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A listener that only needs the result: a failed load reaches onComplete with a null bitmap.
 */
public abstract class ImageLoadCallback implements ImageLoadListener {

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		// A failure is passed on as a null bitmap, so onComplete must handle null.
		onComplete(imageUri, view, null);
	}

	@Override
	public abstract void onComplete(String imageUri, View view, Bitmap loadedImage);

	@Override
	public void onCancelled(String imageUri, View view) {
	}
}
