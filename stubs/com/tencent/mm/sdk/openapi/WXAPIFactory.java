package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside WeChat API's factory, written for this project. There is no WeChat to
 * talk to: the app ids registered and the requests sent are kept in {@link #registered} and
 * {@link #sent}, and the requests WeChat would send are read back from intent extras
 * ({@link ShowMessageFromWX.Req#toBundle}).
 */
public class WXAPIFactory {

	public static final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
	public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {

			public boolean registerApp(String appId) {
				registered.add(appId);
				return true;
			}

			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null || !ShowMessageFromWX.SHOW_MESSAGE.equals(extras.getString(ShowMessageFromWX.COMMAND))) {
					return false;
				}
				ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
				req.fromBundle(extras);
				handler.onReq(req);
				return true;
			}
		};
	}
}
