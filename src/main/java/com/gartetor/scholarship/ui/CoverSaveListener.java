/*
 * Writes a downloaded cover bitmap to the given path at quality 100, then refreshes the results
 * adapter so the list rebinds. Start, failure and cancel events are ignored.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.FailReason;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.BitmapUtils;

class CoverSaveListener implements ImageLoadListener {

    final SearchResultsActivity activity;
    final String path;

    CoverSaveListener(SearchResultsActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onStarted(String imageUri, View view) {

    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap skips both the save and the refresh.
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, path, 100);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {

    }
}
