/*
 * Image-load callback that writes a loaded cover bitmap to its cache path and then refreshes the
 * fragment's adapter; the refresh happens even when the bitmap is null.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

class CoverSaveCallback extends ImageLoadCallback
{

	final BookListFragment fragment;
	
	final String coverPath;
	
	CoverSaveCallback(BookListFragment fragment, String path){
		this.fragment = fragment;
		this.coverPath = path;
	}
	
	@Override
	public void onComplete(String paramString, View paramView,
			Bitmap bitmap) {
		if (bitmap != null) {
			BitmapUtils.saveBitmap(bitmap, coverPath);
		}
		fragment.adapter.notifyDataSetChanged();
	}

}
