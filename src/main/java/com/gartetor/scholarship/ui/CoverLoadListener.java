/*
 * Receives image-loader callbacks for one cover and, when loading succeeds, saves the bitmap to
 * the local cover cache so the list adapters can show it. The start, failure and cancel callbacks
 * do nothing. After saving, it refreshes the book adapter for any non-video channel and the video
 * adapter for the video channel, so the rows are bound again.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.FailReason;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.util.BitmapUtils;
import com.gartetor.util.StringUtils;

class CoverLoadListener implements ImageLoadListener {
    final ResourceChannelActivity activity;
    final String coverUrl;
    final int channelType;

    CoverLoadListener(ResourceChannelActivity activity, String coverUrl, int channelType) {
        this.activity = activity;
        this.coverUrl = coverUrl;
        this.channelType = channelType;
    }

    @Override
    public void onStarted(String imageUri, View view) {

    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The cache path comes from the URL given to the constructor, not from imageUri. An
            // empty path skips both the save and the refresh.
            String cachePath = CachePathUtils.getCoverPath(coverUrl);
            if (!StringUtils.isEmpty(cachePath)) {
                BitmapUtils.saveBitmap(loadedImage, cachePath, 100);
                if (channelType != ResourceChannelActivity.videoChannel) {
                    activity.bookAdapter.notifyDataSetChanged();
                } else {
                    activity.videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }
}
