/*
 * Reacts to the outcome of loading one book cover for the detail fragment. A loaded bitmap is
 * shown in the fragment's cover view over the cover frame, kept on the fragment and saved under
 * the given url. A failed, cancelled or null load resets the view to the loading-cover background
 * with no image.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.FailReason;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.scholarship.R;
import com.gartetor.util.BitmapUtils;

class BookCoverLoadListener implements ImageLoadListener {

    final BookDetailFragment2 owner;
    /**
     * Key passed to BitmapUtils.saveBitmap for the loaded cover; the imageUri that the loader
     * reports is not used for saving.
     */
    final String url;

    BookCoverLoadListener(BookDetailFragment2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {
        owner.coverView.setBackgroundResource(R.drawable.book_loading_cover);
        owner.coverView.setImageDrawable(null);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with no bitmap is handled the same way as a failure.
        if (loadedImage != null) {
            owner.coverView.setImageBitmap(loadedImage);
            owner.coverView.setBackgroundResource(R.drawable.book_cover_bg);
            owner.cover = loadedImage;
            BitmapUtils.saveBitmap(loadedImage, url, 100);
        } else {
            owner.coverView.setBackgroundResource(R.drawable.book_loading_cover);
            owner.coverView.setImageDrawable(null);
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        owner.coverView.setBackgroundResource(R.drawable.book_loading_cover);
        owner.coverView.setImageDrawable(null);
    }

}
