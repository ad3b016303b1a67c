package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the outside speech library's service handle, written for this project: created
 * once by the app; the stand-in recogniser needs no separate service, so it is always installed.
 */
public class SpeechUtility {
	private static SpeechUtility utility;

	/**
	 * params is ignored here; iFlytek reads the appid from it.
	 */
	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}

	public boolean checkServiceInstalled() {
		return true;
	}
}
