/*
 * Reacts to the outcome of loading a cover for the detail fragment and uses the opds loading-cover
 * background wherever no image is shown. A loaded bitmap is put in the cover view over the cover
 * frame, kept on the fragment and saved under the given url. A failed, cancelled or null load
 * clears the image.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.image.loader.FailReason;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.scholarship.R;
import com.gartetor.util.BitmapUtils;

class OpdsCoverLoadListener implements ImageLoadListener {

    final BookDetailFragment2 owner;
    /**
     * Key passed to BitmapUtils.saveBitmap; the imageUri that the loader reports is not used for
     * saving.
     */
    final String url;

    OpdsCoverLoadListener(BookDetailFragment2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onStarted(String imageUri, View view) {
    }

    @Override
    public void onFailed(String imageUri, View view, FailReason failReason) {
        owner.coverView.setBackgroundResource(R.drawable.opds_book_loading_cover);
        owner.coverView.setImageDrawable(null);
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        // A completed load with no bitmap falls back to the opds loading cover, as a failure does.
        if (loadedImage != null) {
            owner.coverView.setImageBitmap(loadedImage);
            owner.coverView.setBackgroundResource(R.drawable.book_cover_bg);
            owner.cover = loadedImage;
            BitmapUtils.saveBitmap(loadedImage, url, 100);
        } else {
            owner.coverView.setBackgroundResource(R.drawable.opds_book_loading_cover);
            owner.coverView.setImageDrawable(null);
        }
    }

    @Override
    public void onCancelled(String imageUri, View view) {
        owner.coverView.setBackgroundResource(R.drawable.opds_book_loading_cover);
        owner.coverView.setImageDrawable(null);
    }
};
