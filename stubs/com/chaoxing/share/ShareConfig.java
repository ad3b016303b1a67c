package com.chaoxing.share;

/**
 * Stand-in for the outside share library's settings, written for this project; the application
 * sets the WeChat app id at start. The platforms' app keys are the ones the app registered with
 * them.
 */
public class ShareConfig {
	public static String weixinAppId;

	public static String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static String TENCENT_APP_KEY = "YOUR_TENCENT_APP_KEY";
	public static String TENCENT_APP_SECRET = "YOUR_TENCENT_APP_SECRET";
	public static String RENN_APP_ID = "YOUR_RENREN_APP_ID";
	public static String RENN_API_KEY = "YOUR_RENREN_API_KEY";
	public static String RENN_SECRET_KEY = "YOUR_RENREN_SECRET_KEY";
}
