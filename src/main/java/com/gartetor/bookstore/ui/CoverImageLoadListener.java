package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

/**
 * Shows a loaded cover and stores it under the URL given at construction, not the one passed to
 * onComplete.
 */
class CoverImageLoadListener extends ImageLoadCallback {
	final BookDetailFragment owner;
	final String imageUrl;

	CoverImageLoadListener(BookDetailFragment owner, String url) {
		this.owner = owner;
		this.imageUrl = url;
	}

	@Override
	public void onComplete(String imageUrl, View loadingView, Bitmap b) {
		// A null bitmap means loading failed; the cover view and cache are left unchanged.
		if (b != null) {
			owner.coverView.setImageBitmap(b);
			BitmapUtils.saveBitmap(b, this.imageUrl);
		}
	}
}
