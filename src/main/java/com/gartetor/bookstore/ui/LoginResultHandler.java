/*
 * Turns login results into UI. Message 1 carries a map whose "message" and "path" entries open the
 * login dialog for the current site views. Message 2 shows a connection-failure toast.
 */
package com.gartetor.bookstore.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

import java.util.Map;

class LoginResultHandler extends Handler {

	final OpdsSiteActivity activity;
	
	LoginResultHandler(OpdsSiteActivity activity) {
		this.activity = activity;
	}

	private SiteViews siteViews;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			@SuppressWarnings("unchecked")
			Map<String, String> result = (Map<String, String>)msg.obj;
			// siteViews must be set beforehand; otherwise the dialog receives null.
			activity.showLoginDialog(result.get("message"), result.get("path"), siteViews);
			break;
		case 2:
			// 连接服务器失败
			ToastUtils.showToast(activity.context, "连接服务器失败");
			break;
		default:
			break;
		}
	}

	public void setSiteViews(SiteViews siteViews) {
		this.siteViews = siteViews;
	}
}
