/*
 * Keeps the upload record table in step with one upload. Start and resume insert the record if it
 * is absent; cancel, error and completion delete it by id. On completion or error of the file this
 * listener was built for, a toast is chosen by type: book or audio book. onPrepare returns false,
 * and progress events are ignored.
 */
package com.gartetor.upload.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.dao.UploadFileDao;
import com.chaoxing.upload.entity.UploadFileInfo;

/**
 * 图书上传回调接口
 */
public final class BookUploadListener implements DownloadListener {
    public static String uploadSuccessAction = "com.superlib.uploadSuccess";
    private String tag = BookUploadListener.class.getName();
    private UploadFileDao uploadManager;
    private UploadFileInfo fileInfo;
    private Context context;

    public BookUploadListener(Context context, UploadFileInfo fileInfo,
                              UploadFileDao uploadManager) {
        super();
        this.context = context;
        this.fileInfo = fileInfo;
        this.uploadManager = uploadManager;
    }

    @Override
    public void onStart(String id) {
        Log.i(tag, "onStart" + id);
        // The existence check lets onResumed reuse onStart without inserting a second record.
        boolean exist = uploadManager.exists(fileInfo.getId());
        if (!exist) {
            uploadManager.insert(fileInfo);
        }
    }

    @Override
    public boolean onPrepare(String id, Context context, long loaded, long total) {
        return false;
    }

    @Override
    public void onProgress(String id, long downloadedBytes, long totalBytes, long speed) {

    }

    @Override
    public void onCancel(String id) {
        Log.i(tag, "onCancel" + id);
        // Deletion uses the callback's id, which need not equal fileInfo's id.
        uploadManager.delete(id);
    }

    @Override
    public void onCompleted(String id) {
        Log.i(tag, id + "onCompleted");
        // The toast fires only for the file this listener was built for; the success broadcast
        // is the upload's UploadCallback's. The record for the given id is deleted either way.
        if (fileInfo != null && TextUtils.equals(fileInfo.getId(), id)) {
            if (fileInfo.getType() == UploadFileInfo.TYPE_BOOK)
                Toast.makeText(context, "恭喜,图书上传成功了!", Toast.LENGTH_SHORT).show();
            else if (fileInfo.getType() == UploadFileInfo.TYPE_AUDIO_BOOK)
                Toast.makeText(context, "恭喜,有声读物上传成功了!", Toast.LENGTH_SHORT).show();
        }
        uploadManager.delete(id);
    }

    @Override
    public void onError(String id, Throwable ex) {
        Log.i(tag, id + "onError");
        if (fileInfo != null && TextUtils.equals(fileInfo.getId(), id)) {
            if (fileInfo.getType() == UploadFileInfo.TYPE_BOOK)
                Toast.makeText(context, "图书上传出错!", Toast.LENGTH_SHORT).show();
            else if (fileInfo.getType() == UploadFileInfo.TYPE_AUDIO_BOOK)
                Toast.makeText(context, "有声读物上传出错!", Toast.LENGTH_SHORT).show();
        }
        // After the toast, the error path reuses onCancel, so the record is removed as on cancel.
        onCancel(id);
    }

    @Override
    public void onResumed(String id) {
        onStart(id);

    }

    @Override
    public int hashCode() {
        // The hash follows fileInfo, while equals is still inherited from Object.
        return fileInfo.hashCode();
    }

}
