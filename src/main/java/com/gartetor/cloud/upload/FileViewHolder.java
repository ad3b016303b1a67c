/*
 * Holds the cover, title, size and state views of one upload file row for reuse when the row is
 * recycled.
 */
package com.gartetor.cloud.upload;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	final UploadFileAdapter adapter;
	ImageView coverView;
	TextView titleView;
	TextView sizeView;
	ImageView stateView;

	FileViewHolder(UploadFileAdapter adapter) {
		this.adapter = adapter;
	}
}
