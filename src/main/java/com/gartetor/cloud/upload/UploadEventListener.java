/*
 * Callbacks an upload row raises when its upload finishes or fails and when it is attached to or
 * detached from a window.
 */
package com.gartetor.cloud.upload;

import com.chaoxing.upload.entity.UploadFileInfo;

public interface UploadEventListener {
	public void onUploadFailed(UploadFileInfo book);
	
	public void onViewAttached(UploadViewMarker view);
	
	public void onUploadFinished(UploadFileInfo book);
	
	public void onViewDetached(UploadViewMarker view);
}
