package com.chaoxing.bookshelf;

import android.content.Context;

/**
 * Stand-in for the outside reader library's account manager, written for this project: it reads the
 * app's signed-in user, kept by com.gartetor.scholarship.AccountManager.
 */
public class AccountManager {

	private static AccountManager instance;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/** The signed-in user's id as a number, 0 when nobody is signed in. */
	public int getUid(Context context) {
		String userId = com.gartetor.scholarship.AccountManager.getInstance().getUserId();
		return userId.length() == 0 ? 0 : Integer.parseInt(userId);
	}

	public String getPuid(Context context) {
		return String.valueOf(com.gartetor.scholarship.AccountManager.getInstance().getPuid());
	}
}
