/*
 * Callback contract reporting that a cloud file was selected or removed.
 */
package com.gartetor.cloud;

public interface CloudFileListener {

	void onCloudFileSelected(CloudFile cloudFile);

	void onCloudFileRemoved(CloudFile cloudFile);

}
