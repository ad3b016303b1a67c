package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the outside WeChat API's "send a message to a chat" request, written for this
 * project.
 */
public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
