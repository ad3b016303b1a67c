package com.gartetor.school;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.WebInterfaces;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.util.NetworkUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Logs in to a school's library with an account and a password, off the UI thread, and tells the
 * listener on the UI thread. A successful login becomes the signed-in user of
 * {@link AccountManager}, in place of the one before.
 */
public class LoginManager {

	private static LoginManager instance;

	/**
	 * Bound to the main looper, so results reach the listener on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoginListener loginListener;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	/**
	 * Posts the account, password and school id to the login interface on the area's main domain.
	 * The answer is JSON: "result" (the code passed to {@link LoginListener#onFinishLogin}), "msg",
	 * and on success "user".
	 */
	public void login(final String account, final String password, final SchoolInfo schoolInfo,
			final AreaInfo areaInfo, Activity activity) {
		// Taken now, so a later setLoginListener does not receive this login's result.
		final LoginListener listener = loginListener;
		listener.onStartLogin(account);
		new Thread() {
			@Override
			public void run() {
				// Stays -2 when the post gets no answer.
				int code = -2;
				String message = null;
				Bundle user = null;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("account", account));
				params.add(new BasicNameValuePair("password", password));
				params.add(new BasicNameValuePair("schoolid", String.valueOf(schoolInfo.getId())));
				// Without an area the default main domain is used.
				String domain = areaInfo != null ? areaInfo.getMainDomain() : WebInterfaces.MAIN_DOMAIN;
				String answer = NetworkUtil.doPost(WebInterfaces.getLoginUrl(domain), params);
				if (answer != null) {
					try {
						JSONObject json = new JSONObject(answer);
						code = json.getInt("result");
						message = json.optString("msg");
						if (code == 1) {
							user = toBundle(json.getJSONObject("user"));
							// The user is stored before the listener is told, so the listener
							// already sees the new user.
							AccountManager.getInstance().setUser(user);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON or a missing required field gives -1, even after "result"
						// was read as 1; the user is then not stored.
						code = -1;
					}
				}
				final int finalCode = code;
				final String finalMessage = message;
				final Bundle finalUser = user;
				handler.post(new Runnable() {
					public void run() {
						listener.onFinishLogin(finalCode, finalMessage, finalUser);
					}
				});
			}
		}.start();
	}

	private static Bundle toBundle(JSONObject user) throws JSONException {
		Bundle bundle = new Bundle();
		// account, name, userId, puid, unitId and accountType are required; a missing email
		// becomes "".
		bundle.putString("account", user.getString("account"));
		bundle.putString("name", user.getString("name"));
		bundle.putString("userId", user.getString("userId"));
		bundle.putString("email", user.optString("email"));
		bundle.putInt("puid", user.getInt("puid"));
		bundle.putInt("unitId", user.getInt("unitId"));
		bundle.putInt("accountType", user.getInt("accountType"));
		return bundle;
	}
}
