package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the outside WeChat API's request base, written for this project.
 */
public abstract class BaseReq {
	public String transaction;
}
