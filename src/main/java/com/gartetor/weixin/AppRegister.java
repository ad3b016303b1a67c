/*
 * Registers the WeChat app id from ShareConfig with the WeChat SDK each time this receiver gets a
 * broadcast.
 */
package com.gartetor.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.chaoxing.share.ShareConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 向微信注册应用的AppId
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The second argument is the app id, which is left null here because registerApp supplies
		// it.
		final IWXAPI api = WXAPIFactory.createWXAPI(context,null);
		api.registerApp(ShareConfig.weixinAppId);
	}
}
