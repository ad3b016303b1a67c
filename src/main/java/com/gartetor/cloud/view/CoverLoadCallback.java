/*
 * Completion callback for CloudDiskView's asynchronous cover load. It shows the loaded bitmap on
 * the view and saves it under the cache key that bind computed.
 */
package com.gartetor.cloud.view;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.ImageLoadCallback;
import com.gartetor.util.BitmapUtils;

class CoverLoadCallback extends ImageLoadCallback {

	final CloudDiskView diskView;
	final String coverKey;
	
	CoverLoadCallback(CloudDiskView diskView, String coverKey) {
		this.diskView = diskView;
		this.coverKey = coverKey;
	}
	
	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null) {//如果没有封面图片则继续显示默认图
			diskView.coverView.setImageBitmap(loadedImage);
			BitmapUtils.saveBitmap(loadedImage, coverKey);
		}
	}
}
