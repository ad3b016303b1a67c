/*
 * Reports a failed journal load and closes LoadingJournalActivity. Message 0 shows a
 * could-not-get-file toast; message 1 says page parsing failed and the page type is unsupported.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class LoadingJournalHandler extends Handler {

    final LoadingJournalActivity activity;

    LoadingJournalHandler(LoadingJournalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.showToast(activity, "获取文件失败");
                activity.finish();
                break;
            case 1:
                ToastUtils.showToast(activity, "解析页码失败，暂不支持该页类型");
                activity.finish();
                break;
        }
    }
}
