package com.gartetor.weibo;

import android.view.View;

import com.gartetor.util.ToastUtils;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

/**
 * Reports the result of a platform 3 share. On failure it shows the error text and hides the
 * sending view.
 */
class ShareRennCallback implements RennExecutor.CallBack {

    final WeiboShareActivity activity;

    ShareRennCallback(WeiboShareActivity weiboShareActivity) {
        activity = weiboShareActivity;
    }

    public void onSuccess(RennResponse response) {
        activity.onShareSuccess();
    }

    public void onFailed(String errorCode, String errorMessage) {
        ToastUtils.showToast(activity.context, "发布失败:" + errorMessage);
        activity.sendingView.setVisibility(View.GONE);
    }
}
