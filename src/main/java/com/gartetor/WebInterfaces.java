package com.gartetor;

import com.gartetor.util.NetworkUtil;

/**
 * The addresses of the library server's account interfaces.
 */
public class WebInterfaces {

	/** This build's main domain, for the interfaces that are given no area. */
	public static final String MAIN_DOMAIN = "m.library.example";

	/** The login interface on an area's main domain; it takes the account, password and school by POST. */
	public static String getLoginUrl(String mainDomain) {
		// Plain HTTP; the area's main domain is used as given.
		return "http://" + mainDomain + "/apis/user/login.jspx";
	}

	/** The interface that binds an e-mail address to the signed-in account, on an area's main domain. */
	public static String getBindEmailUrl(String mainDomain, String account, String email) {
		// Account and e-mail are URL-encoded because either can hold '@', '+' or '&'.
		return "http://" + mainDomain + "/apis/user/bindEmail.jspx?account=" + NetworkUtil.urlEncode(account)
				+ "&email=" + NetworkUtil.urlEncode(email);
	}

	/** The interface that sends a dynamic password (a verify code) to the account's e-mail address or phone. */
	public static String getVerifyCodeUrl(String account, String areaCode, String schoolId, String fid) {
		// This always uses MAIN_DOMAIN, not an area's domain; only the account is encoded, and the
		// other values go in as given.
		return "http://" + MAIN_DOMAIN + "/apis/user/sendVerifyCode.jspx?account=" + NetworkUtil.urlEncode(account)
				+ "&areaid=" + areaCode + "&schoolid=" + schoolId + "&fid=" + fid;
	}
}
