package com.gartetor.cloud;

import com.gartetor.task.AsyncCallback;

class CloudFileDetailCallback extends AsyncCallback {

    final CloudMenuWindow detailFragment;

    CloudFileDetailCallback(CloudMenuWindow detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public void onPostExecute(Object obj) {
        // Anything but a CloudFile, null included, is ignored. The progress dialog is dismissed
        // for every result.
        if (obj != null && obj instanceof CloudFile) {
            CloudFile result = (CloudFile) obj;
            detailFragment.publicSwitch.setChecked(result.isOpen());
            // Only id, open and name are copied. The stored file is updated before the listener is
            // told.
            detailFragment.cloudFile.setId(result.getId());
            detailFragment.cloudFile.setOpen(result.isOpen());
            detailFragment.cloudFile.setName(result.getName());
            detailFragment.diskHelper.update(detailFragment.cloudFile);
            detailFragment.dismissProgressDialog();
            if (detailFragment.listener != null) {
                // Open files are reported as selected, all others as removed.
                if (detailFragment.cloudFile.isOpen()) {
                    detailFragment.listener.onCloudFileSelected(detailFragment.cloudFile);
                } else {
                    detailFragment.listener.onCloudFileRemoved(detailFragment.cloudFile);
                }
            }
        } else {
            detailFragment.dismissProgressDialog();
        }
    }
}
