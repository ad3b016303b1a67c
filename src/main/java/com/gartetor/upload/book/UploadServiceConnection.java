/*
 * Connection to the upload service. On connect, the base class handles the event and the binder is
 * kept. startUpload and cancelUpload rely on that binder, so they must be called only after
 * onServiceConnected. Each startUpload attaches a new BookUploadListener built from the base's
 * context, the file info and the DAO, next to the caller's listeners.
 */
package com.gartetor.upload.book;

import android.content.ComponentName;
import android.os.IBinder;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.download.book.BaseServiceConnection;
import com.chaoxing.upload.dao.UploadFileDao;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.chaoxing.upload.service.UploadServiceBinder;
import com.chaoxing.util.ReaderConstants;

public class UploadServiceConnection extends BaseServiceConnection {
    private UploadServiceBinder uploadService;

    @Override
    protected String getServiceAction() {
        // The upload service action from ReaderConstants, returned as this connection's service
        // action.
        return ReaderConstants.UPLOAD_SERVICE_ACTION;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The cast requires the bound service to hand back an UploadServiceBinder.
        this.uploadService = (UploadServiceBinder) service;
    }

    public void startUpload(UploadFileDao uploadManager, UploadFileInfo fileInfo, DownloadListener... downloadListeners) {
        // A fresh BookUploadListener keeps the upload records in step with the upload, alongside
        // the caller's own listeners.
        BookUploadListener listener = new BookUploadListener(context, fileInfo, uploadManager);
        uploadService.startUpload(fileInfo, listener, downloadListeners);
    }

    public void cancelUpload(String id) {
        // Cancellation goes to the service by id; BookUploadListener's onCancel then deletes the
        // matching record.
        uploadService.cancelUpload(id);
    }
}
