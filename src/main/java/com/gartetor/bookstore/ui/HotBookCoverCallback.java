/*
 * Image-load callback that sets a loaded cover bitmap on its NewBookView's cover image; a null
 * bitmap leaves the view unchanged, and nothing is saved to disk.
 */
package com.gartetor.bookstore.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.bookstore.view.NewBookView;
import com.gartetor.image.loader.ImageLoadCallback;

class HotBookCoverCallback extends ImageLoadCallback
{

	final HotBookListFragment fragment;
	
	final NewBookView bookView;
	
	HotBookCoverCallback(HotBookListFragment fragment, NewBookView view){
		this.fragment = fragment;
		this.bookView = view;
	}
	
	@Override
	public void onComplete(String paramString, View paramView,
			Bitmap bitmap) {
		if (bitmap != null) {
			bookView.getCoverView().setImageBitmap(bitmap);
		}
		
	}

}
