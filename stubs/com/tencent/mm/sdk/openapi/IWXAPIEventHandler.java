package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the outside WeChat API's receiver of WeChat's requests, written for this project.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);
}
