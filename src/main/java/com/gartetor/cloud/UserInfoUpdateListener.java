/*
 * Refreshes CloudMyFragment's title from its stored user record whenever the menu reports a
 * selected file; removals are ignored.
 */
package com.gartetor.cloud;

import android.text.TextUtils;

class UserInfoUpdateListener implements CloudFileListener {

	final CloudMyFragment owner;

	UserInfoUpdateListener(CloudMyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCloudFileSelected(CloudFile file) {
		if (owner.getActivity() == null || owner.getActivity().isFinishing() || owner.isDetached()) {
			return;
		}
		// Reads the owner's myFile, not the file passed in, so only the stored name is shown.
		if (!TextUtils.isEmpty(owner.myFile.getName())) {
        	owner.titleView.setText(owner.myFile.getName());
        }
	}

	@Override
	public void onCloudFileRemoved(CloudFile file) {
	}

}
