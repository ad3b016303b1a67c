/*
 * Image-load callback for a series icon: it shows the loaded bitmap in its scroll view and saves
 * it to iconPath, so a later showHotBooks call can load the icon synchronously from the cache. A
 * null bitmap changes nothing.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.bookstore.view.TitleHorizonScrollView;
import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

class HotBookIconCallback extends ImageLoadCallback
{

	final HotBookListFragment fragment;
	
	final TitleHorizonScrollView scrollView;
	
	final String iconPath;
	
	HotBookIconCallback(HotBookListFragment fragment, TitleHorizonScrollView scrollView, String iconPath){
		this.fragment = fragment;
		this.scrollView = scrollView;
		this.iconPath = iconPath;
	}
	
	@Override
	public void onComplete(String paramString, View paramView, Bitmap bitmap) {
		if (bitmap != null) {
			scrollView.getBook_icon().setImageBitmap(bitmap);
			BitmapUtils.saveBitmap(bitmap, iconPath);
		}
	}

}
