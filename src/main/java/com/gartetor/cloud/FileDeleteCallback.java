/*
 * Receives the cloud file that a row asked to delete; CloudMyFragment implements it.
 */
package com.gartetor.cloud;

public interface FileDeleteCallback {

	public abstract void onDelete(CloudFile file);

}
