/*
 * Forwards a row's delete request to the adapter's deleteCallback as it stands at delete time;
 * when none is set, the request is dropped.
 */
package com.gartetor.cloud;

import com.gartetor.cloud.view.CloudFileDeleteListener;

class FileDeleteAdapterListener implements CloudFileDeleteListener {

    final CloudFileAdapter adapter;

    FileDeleteAdapterListener(CloudFileAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDelete(CloudFile mFile) {
        if (adapter.deleteCallback != null) {
            adapter.deleteCallback.onDelete(mFile);
        }
    }

}
