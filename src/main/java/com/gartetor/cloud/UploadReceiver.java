package com.gartetor.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chaoxing.util.ReaderConstants;

/**
 * Hears that an upload has finished and reloads the user's disk, so that the new file shows.
 */
class UploadReceiver extends BroadcastReceiver {

	/** The action the upload sends when a file has reached the disk. */
	static final String ACTION_UPLOAD_SUCCESS = ReaderConstants.ACTION_PREFIX + ".uploadSuccess";

	final CloudMyFragment owner;

	UploadReceiver(CloudMyFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast this receiver gets reloads the whole disk; the intent's extras are not
		// read.
		owner.onRefresh();
	}
}
