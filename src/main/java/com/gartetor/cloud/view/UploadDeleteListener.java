/*
 * Callback UploadView calls with its bound upload entry when delete is clicked.
 */
package com.gartetor.cloud.view;

import com.chaoxing.upload.entity.UploadFileInfo;

public interface UploadDeleteListener {
	public void onDelete(UploadFileInfo info);
}
