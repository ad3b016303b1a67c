package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the outside WeChat API's app message content, written for this project: extInfo
 * comes back to the app when the message is opened in WeChat.
 */
public class WXAppExtendObject {
	public String extInfo;
}
