package com.gartetor.school;

import android.os.Bundle;

/**
 * Told by {@link LoginManager}, on the UI thread, when a login starts and how it ended.
 */
public interface LoginListener {

	/** The login of this account has started. */
	void onStartLogin(String username);

	/**
	 * The login has ended: 1 logged in, 2 the server asks to try again (its text in result), -1
	 * failed, -2 network or server error, -3 wrong unit, account or password. On success the
	 * bundle holds the signed-in user.
	 */
	void onFinishLogin(int code, String result, Bundle bundle);
}
