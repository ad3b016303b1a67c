package com.gartetor.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;

/**
 * The screen WeChat calls (as the app's wxapi.WXEntryActivity). A message the user opens in WeChat
 * goes with its extInfo to the app's wxapi.WxDataGetActivity, which opens the item.
 */
public class WXEntryActivity2 extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleWxIntent();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so a reused screen handles the new
		// request instead of the first.
		setIntent(intent);
		handleWxIntent();
	}

	private void handleWxIntent() {
		if (!WxClientApi.getInstance(this).handleIntent(getIntent(), this)) {
			// An intent without a WeChat request leaves nothing to do, so the screen closes.
			finish();
		}
	}

	public void onReq(BaseReq req) {
		if (req instanceof ShowMessageFromWX.Req) {
			WXAppExtendObject appData = ((ShowMessageFromWX.Req) req).message.mediaObject;
			Intent intent = new Intent();
			// WeChat's entry and the screen that opens the item sit in the app's wxapi package.
			intent.setClassName(this, getPackageName() + ".wxapi.WxDataGetActivity");
			intent.putExtra("extInfo", appData.extInfo);
			startActivity(intent);
		}
		// Finishes for every request type, so this screen never stays on top.
		finish();
	}
}
