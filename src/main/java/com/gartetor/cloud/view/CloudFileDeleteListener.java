/*
 * Callback a cloud file row calls with its bound file when delete is clicked.
 */
package com.gartetor.cloud.view;

import com.gartetor.cloud.CloudFile;

public interface CloudFileDeleteListener {
	public void onDelete(CloudFile cloudFile);
}
