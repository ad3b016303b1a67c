package com.gartetor.scholarship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gartetor.WebInterfaces;
import com.gartetor.school.SchoolConfig;
import com.gartetor.school.dao.AreaDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.NetworkUtil;
import com.google.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept on the device until the next login replaces it, and the binding of an
 * e-mail address to that account. With nobody signed in the getters give empty values and this
 * build's unit.
 */
public class AccountManager {

	/** Set by the application's injector (BaseApplication requests it). */
	@Inject
	private static Application application;
	private static AccountManager instance;

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	private SharedPreferences preferences() {
		return application.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the user that has just logged in in place of the one before: "account", "name",
	 * "userId", "email" (strings) and "puid", "unitId", "accountType" (ints).
	 */
	public void setUser(Bundle user) {
		preferences().edit().clear()
				.putString("account", user.getString("account"))
				.putString("name", user.getString("name"))
				.putString("userId", user.getString("userId"))
				.putString("email", user.getString("email"))
				.putInt("puid", user.getInt("puid"))
				.putInt("unitId", user.getInt("unitId"))
				.putInt("accountType", user.getInt("accountType"))
				.commit();
	}

	/** The account the user logged in to. */
	public String getAccountId() {
		return preferences().getString("account", "");
	}

	public String getUserName() {
		return preferences().getString("name", "");
	}

	public String getUserId() {
		return preferences().getString("userId", "");
	}

	public int getPuid() {
		return preferences().getInt("puid", 0);
	}

	/** The user's unit (library), or the chosen one when nobody is signed in. */
	public int getUnitId() {
		return preferences().getInt("unitId", SchoolConfig.getUnitId(application));
	}

	public String getEmail() {
		return preferences().getString("email", "");
	}

	public int getAccountType() {
		return preferences().getInt("accountType", 0);
	}

	/**
	 * Binds the e-mail address params[0] to the signed-in account on the server and keeps it once
	 * the server accepts it. The label's number is the server's status (1 bound, 0 refused) and its
	 * text the server's message; a failed request gives 0 with the network error text.
	 */
	public NumberLabel checkAccount(Object... params) {
		String email = params[0] == null ? "" : params[0].toString();
		AreaInfo area = AreaDao.getInstance(application).get(SchoolConfig.getAreaId(application));
		String domain = area != null ? area.getMainDomain() : WebInterfaces.MAIN_DOMAIN;
		NumberLabel label = new NumberLabel();
		label.setNumber(0);
		label.setLabel(application.getString(R.string.network_or_server_error));
		String answer = NetworkUtil.getContent(WebInterfaces.getBindEmailUrl(domain, getAccountId(), email));
		if (answer != null) {
			try {
				JSONObject json = new JSONObject(answer);
				label.setNumber(json.getInt("result"));
				label.setLabel(json.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (label.getNumber() == 1) {
			preferences().edit().putString("email", email).commit();
		}
		return label;
	}
}
