package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

/**
 * Shows a loaded cover and stores it under the cover path given at construction, not the address
 * passed to onComplete.
 */
class CoverImageLoadListener extends ImageLoadCallback {
	final BookDetailFragment owner;
	final String coverPath;

	CoverImageLoadListener(BookDetailFragment owner, String coverPath) {
		this.owner = owner;
		this.coverPath = coverPath;
	}

	@Override
	public void onComplete(String imageUrl, View loadingView, Bitmap b) {
		// A null bitmap means loading failed; the cover view and cache are left unchanged.
		if (b != null) {
			owner.coverView.setImageBitmap(b);
			BitmapUtils.saveBitmap(b, coverPath);
		}
	}
}
