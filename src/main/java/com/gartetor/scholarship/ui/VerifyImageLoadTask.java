/*
 * AsyncTask that downloads a verify code image from its url in the background and shows it in the
 * helper's image view when done.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gartetor.util.NetworkUtil;

class VerifyImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

    final VerifyCodeHelper owner;
    final String url;

    VerifyImageLoadTask(VerifyCodeHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    protected Bitmap loadBitmap(Void... params) {
        byte[] rstBytes = NetworkUtil.downloadBytes(url, true);
        // A failed download gives null, and BitmapFactory also returns null for bytes it cannot
        // decode.
        if (rstBytes != null) {
            return BitmapFactory.decodeByteArray(rstBytes, 0, rstBytes.length);
        }
        return null;
    }

    protected void showBitmap(final Bitmap bitmap) {
        // A null bitmap leaves the previous image in place.
        if (bitmap != null) {
            owner.verifyCodeImage.setImageBitmap(bitmap);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        showBitmap(bitmap);
    }
}
