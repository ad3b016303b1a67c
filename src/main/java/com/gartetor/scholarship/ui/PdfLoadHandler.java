/*
 * Handles PdfDownloadThread results for ReadOnlinePdf. Message 0 opens the reader on the path in
 * obj. Message 1 toasts obj, or a could-not-get-file text when obj is null. Both cases then finish
 * the activity.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class PdfLoadHandler extends Handler {

    final ReadOnlinePdf activity;

    PdfLoadHandler(ReadOnlinePdf activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.openPdfReader((String) msg.obj);
                activity.finish();
                break;
            case 1:
                if (msg.obj != null) {
                    ToastUtils.showToast(activity, (String) msg.obj);
                } else {
                    ToastUtils.showToast(activity, "获取文件失败");
                }
                activity.finish();
                break;
        }
    }
}
