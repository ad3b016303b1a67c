/*
 * Image-load callback that puts a finished cover bitmap into the NewBookView it was built for. A
 * null bitmap leaves the cover unchanged, and the fragment reference is not read.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.bookstore.view.NewBookView;
import com.gartetor.image.loader.ImageLoadCallback;

class HotBookCoverCallback2 extends ImageLoadCallback {

	final HotBookListFragment2 fragment;
	final NewBookView bookView;

	HotBookCoverCallback2(HotBookListFragment2 fragment2, NewBookView bookView2) {

		this.fragment = fragment2;
		this.bookView = bookView2;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			bookView.getCoverView().setImageBitmap(loadedImage);
		}
	}
}
