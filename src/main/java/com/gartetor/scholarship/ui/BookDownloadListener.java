/*
 * Mirrors a book download's lifecycle onto the detail fragment's download button. Start and resume
 * disable the button and show the downloading label. Completion posts MSG_DOWNLOAD_COMPLETED to
 * the fragment's handler and broadcasts the download-completed action. Any error other than an
 * already-downloaded one shows a toast.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.util.Log;

import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListenerBase;
import com.chaoxing.download.exception.AlreadyDownloadedException;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.scholarship.R;
import com.gartetor.util.ToastUtils;

class BookDownloadListener extends DownloadListenerBase {

    final BookDetailFragment2 owner;
    Book book;

    public BookDownloadListener(BookDetailFragment2 owner, Book book) {
        this.owner = owner;
        this.book = book;
    }

    @Override
    public void onStart(String url) {
        Log.d("dbg", "onStart()");
        // The fragment's local file step runs before the button changes, and a resume repeats it.
        owner.moveLocalFile();
        owner.downloadText.setText("正在下载");
        owner.downloadLayout.setEnabled(false);
        owner.downloadLayout.setBackgroundResource(R.color.dark_blue);
    }

    @Override
    public void onProgress(String url, long current, long total, long speed) {
    }

    @Override
    public void onCompleted(String url) {
        // The label change is handed to the handler's MSG_DOWNLOAD_COMPLETED case. The broadcast
        // goes to any component listening for ReaderConstants.ACTION_DOWNLOAD_COMPLETED.
        owner.handler.obtainMessage(DetailPageHandler.MSG_DOWNLOAD_COMPLETED).sendToTarget();
        Intent intent = new Intent();
        intent.setAction(ReaderConstants.ACTION_DOWNLOAD_COMPLETED);
        owner.context.sendBroadcast(intent);
    }

    @Override
    public void onError(String url, Throwable t) {
        // an already downloaded book counts as completed
        if(t instanceof AlreadyDownloadedException){
            // An already-downloaded book follows the completion path; any other failure is told.
            // The unfinished book stays on the shelf, so the button keeps its shelf state.
            onCompleted(url);
        } else {
            ToastUtils.showToast(owner.context, R.string.downloading_error);
        }
    }
    
    @Override
    public void onResumed(String url) {
        // Base handling runs first, then the same button update as a fresh start.
        super.onResumed(url);
        onStart(url);
    }

};
