package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the outside WeChat API's handle, written for this project (see {@link WXAPIFactory}).
 */
public interface IWXAPI {

	/** Registers the app's id with WeChat. */
	boolean registerApp(String appId);

	/** Hands a request to WeChat. */
	boolean sendReq(BaseReq req);

	/** Reads the request WeChat sent in the intent and hands it to the handler; false if none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
