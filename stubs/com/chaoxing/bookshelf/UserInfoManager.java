package com.chaoxing.bookshelf;

import android.content.Context;

import com.gartetor.scholarship.AccountManager;

/**
 * Stand-in for the outside reader library's user info manager, written for this project: it reads the
 * app's signed-in user, kept by com.gartetor.scholarship.AccountManager.
 */
public class UserInfoManager {

	private static UserInfoManager instance;

	public static synchronized UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	public String getUserName(Context context) {
		return AccountManager.getInstance().getUserName();
	}

	public String getUserId(Context context) {
		return AccountManager.getInstance().getUserId();
	}
}
