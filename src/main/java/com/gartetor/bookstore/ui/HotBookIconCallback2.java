/*
 * Image-load callback for a series icon. On success it writes the bitmap to iconPath and then
 * shows it in the header's icon view. iconPath is the cache path that HotBookListFragment2 reads
 * synchronously before it falls back to this download.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.bookstore.view.TitleHorizonScrollView;
import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

class HotBookIconCallback2 extends ImageLoadCallback {

	final HotBookListFragment2 fragment;
	final String iconPath;
	final TitleHorizonScrollView headerView;

	HotBookIconCallback2(HotBookListFragment2 fragment2, String iconPath,
						TitleHorizonScrollView headerView2) {

		this.fragment = fragment2;
		this.iconPath = iconPath;
		this.headerView = headerView2;
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			BitmapUtils.saveBitmap(loadedImage, iconPath);
			headerView.getBook_icon().setImageBitmap(loadedImage);
		}
	}
}
