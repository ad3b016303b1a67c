package com.gartetor.weixin;

import android.content.Context;
import android.content.Intent;

import com.chaoxing.share.ShareConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The app's one handle on the WeChat API, made with the app's WeChat id.
 */
public class WxClientApi {

	private static WxClientApi instance;

	private final IWXAPI api;

	private WxClientApi(Context context) {
		// ShareConfig.weixinAppId must be set before the first getInstance; later changes do not
		// reach this handle.
		api = WXAPIFactory.createWXAPI(context, ShareConfig.weixinAppId);
	}

	public static synchronized WxClientApi getInstance(Context context) {
		if (instance == null) {
			// Built on the application context, so the single instance keeps no screen alive.
			instance = new WxClientApi(context.getApplicationContext());
		}
		return instance;
	}

	/** Registers the app with WeChat, so WeChat accepts its messages. */
	public boolean registerApp() {
		// Registers with the same id the handle was created with.
		return api.registerApp(ShareConfig.weixinAppId);
	}

	/** Hands the request WeChat sent in the intent to the handler; false if it holds none. */
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		return api.handleIntent(intent, handler);
	}
}
