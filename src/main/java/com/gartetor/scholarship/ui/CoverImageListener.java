/*
 * Image load callback for the cover of JourOneCategoryInfoActivity: a completed load with a bitmap
 * is shown in coverView and then written to the path given at construction, while start, failure
 * and cancel do nothing.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.FailReason;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.BitmapUtils;

class CoverImageListener implements ImageLoadListener {
	private final String imagePath;
	final JourOneCategoryInfoActivity activity;
	CoverImageListener(JourOneCategoryInfoActivity activity, String cachePath) {
		this.activity = activity;
		imagePath = cachePath;
	}
	@Override
	public void onStarted(String imageUri, View view) {

	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap leaves both the cover view and the cache file untouched.
		if (loadedImage != null) {
			this.activity.coverView.setImageBitmap(loadedImage);
			
			// 保存图像
			BitmapUtils.saveBitmap(loadedImage, imagePath, 100);
		}
	}

	@Override
	public void onCancelled(String imageUri, View view) {

	}
}
