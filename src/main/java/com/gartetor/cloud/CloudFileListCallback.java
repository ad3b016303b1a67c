/*
 * Finishes one CloudFileListLoader request by updating the loader's list and adapter. A fresh load
 * empties the list first, then any parsed page is stored and the task's files appended; the
 * loading view is hidden and the load listener told whatever the outcome.
 */
package com.gartetor.cloud;

import java.util.List;

import android.view.View;

import com.gartetor.document.BookListResult;
import com.gartetor.task.AsyncCallback;

class CloudFileListCallback extends AsyncCallback {

    final CloudFileListLoader loader;
    final boolean append;

    CloudFileListCallback(CloudFileListLoader loader, boolean append) {
        this.loader = loader;
        this.append = append;
    }

    @Override
    public void onPostExecute(Object obj) {
        // A non-append load clears before looking at the result, so a failed reload leaves the
        // list empty rather than showing the old page.
        if (!append) {
            // loader.files and loader.adapter must be set before loading, since they are used
            // without null checks; the loading view and listener are optional.
            loader.files.clear();
            loader.adapter.notifyDataSetChanged();
        }
        if (obj != null) {
            loader.pageResult = (BookListResult) obj;
            // Reads the files from the loader's current task, which holds only the entries parsed
            // by that request.
            List<CloudFile> list = loader.task.getFiles();
            if (list != null) {
                loader.files.addAll(list);
                loader.adapter.notifyDataSetChanged();
            }
        }
        if (loader.loadingView != null) {
            loader.loadingView.setVisibility(View.GONE);
        }
        if (loader.loadListener != null) {
            loader.loadListener.onLoadFinished();
        }
    }
}
