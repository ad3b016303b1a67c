package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stand-in for the outside WeChat API's "show this message" request, which WeChat sends when the
 * user opens an app message, written for this project. It travels as intent extras.
 */
public class ShowMessageFromWX {

	static final String COMMAND = "_wx_command";
	static final String SHOW_MESSAGE = "showMessageFromWX";

	public static class Req extends BaseReq {
		public WXMediaMessage message;

		/** Writes the request into the extras WeChat sends. */
		public void toBundle(Bundle bundle) {
			bundle.putString(COMMAND, SHOW_MESSAGE);
			bundle.putString("_wx_transaction", transaction);
			bundle.putString("_wx_title", message.title);
			bundle.putString("_wx_description", message.description);
			bundle.putString("_wx_ext_info", message.mediaObject.extInfo);
		}

		void fromBundle(Bundle bundle) {
			transaction = bundle.getString("_wx_transaction");
			message = new WXMediaMessage();
			message.title = bundle.getString("_wx_title");
			message.description = bundle.getString("_wx_description");
			message.mediaObject = new WXAppExtendObject();
			message.mediaObject.extInfo = bundle.getString("_wx_ext_info");
		}
	}
}
