/*
 * Applies the home-info result to CloudMyFragment's user record. The id and name replace the
 * stored ones only when they are non-null, and the cover URL always replaces the url. The record
 * is then handed to the menu and saved through update, and its name becomes the title when it is
 * non-empty.
 */
package com.gartetor.cloud;

import android.text.TextUtils;

import com.gartetor.task.AsyncCallback;

class UserInfoTask extends AsyncCallback {

	final CloudMyFragment owner;

	UserInfoTask(CloudMyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPostExecute(Object result) {
		if (owner.getActivity() == null || owner.getActivity().isFinishing() || owner.isDetached()) {
			return;
		}
		if (result != null && result instanceof CloudFile) {
			CloudFile tempFile = (CloudFile) result;
			if (tempFile.getId() != null) {
            	owner.myFile.setId(tempFile.getId());
            }
			if (tempFile.getName() != null) {
				owner.myFile.setName(tempFile.getName());
			}
			// Copied even when it is null, which clears any earlier url.
			owner.myFile.setUrl(tempFile.getCoverUrl());
			owner.menuPopup.setCloudFile(owner.myFile);
			owner.cloudDiskManager.update(owner.myFile);
			if (!TextUtils.isEmpty(owner.myFile.getName())) {
		    	owner.titleView.setText(owner.myFile.getName());
		    }
		}
	}

}
