/*
 * Drives paged loading of cloud files into a caller-supplied list and adapter. Each request runs a
 * new CloudFileListTask whose CloudFileListCallback writes back into this loader's package-private
 * fields, so setFiles and setAdapter must be called before loading. Page state comes from the last
 * BookListResult, and the caller builds the URL for each page.
 */
package com.gartetor.cloud;

import android.view.View;

import com.gartetor.document.BookListResult;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudFileListLoader {

    List<CloudFile> files;
    BaseListAdapter<CloudFile> adapter;
    View loadingView;
    CloudLoadListener loadListener;
    BookListResult pageResult;
    CloudFileListTask task;

    public void loadFiles(String url) {
        loadFiles(url, false);
    }

    /**
     * @param append 加载下一页时设置为true
     */
    public void loadFiles(String url, boolean append) {
        // Only one request runs at a time; a call made while the current task is unfinished is
        // dropped, along with its append flag.
        if (task == null || task.isFinished()) {
            task = new CloudFileListTask();
            task.setListener(new CloudFileListCallback(this, append));
            task.execute(new String[]{url});
        }
    }

    /**
     * Returns false and signals onLoadFinished at once when no page remains, so a caller's loading
     * indicator can stop.
     */
    public boolean loadNextPage(String url) {
        if (hasMorePages()) {
            loadFiles(url, true);
            return true;
        } else {
            if (loadListener != null) {
                loadListener.onLoadFinished();
            }
            return false;
        }
    }

    public boolean hasMorePages() {
        // For example page 2 with pageCount 5 gives true and page 5 of 5 gives false; before the
        // first result arrives pageResult is null and this is false.
        return pageResult != null && pageResult.getPage() < pageResult.getPageCount();
    }

    public void setFiles(List<CloudFile> files) {
        this.files = files;
    }

    public void setAdapter(BaseListAdapter<CloudFile> adapter) {
        this.adapter = adapter;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setLoadListener(CloudLoadListener listener) {
        this.loadListener = listener;
    }

    public BookListResult getPageResult() {
        return pageResult;
    }
}
