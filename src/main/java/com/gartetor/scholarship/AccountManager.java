package com.gartetor.scholarship;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gartetor.WebInterfaces;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.school.SchoolConfig;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.NetworkUtil;
import com.google.gson.Gson;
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
	/**
	 * Created on first use and kept for the process; the state itself lives in the "account"
	 * preferences, so every instance would read the same values.
	 */
	private static AccountManager instance;

	/**
	 * Synchronized so two threads asking at once cannot each create their own instance.
	 */
	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	/**
	 * Looked up on each call rather than kept, so every getter reads what the last commit wrote.
	 */
	private SharedPreferences preferences() {
		return application.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the user that has just logged in in place of the one before: "account", "name",
	 * "userId", "email" (strings) and "puid", "unitId", "accountType" (ints).
	 */
	public void setUser(Bundle user) {
		// clear() first, so no value of the previous user survives; this also drops the
		// "download_" notes kept in the same file. A key missing from the bundle is stored as null
		// for strings and 0 for ints.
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
		// With no stored unit this falls back to the unit chosen in the school settings, not 0.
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
		// A null address is sent as an empty one.
		String email = params[0] == null ? "" : params[0].toString();
		AreaInfo area = ScholarshipApi.getAreaInfo();
		String domain = area != null ? area.getMainDomain() : WebInterfaces.MAIN_DOMAIN;
		NumberLabel label = new NumberLabel();
		// Preset to the failure answer, so a missing response keeps 0 and the network error text.
		label.setNumber(0);
		label.setLabel(application.getString(R.string.network_or_server_error));
		String answer = NetworkUtil.getContent(WebInterfaces.getBindEmailUrl(domain, getAccountId(), email));
		if (answer != null) {
			try {
				JSONObject json = new JSONObject(answer);
				// getInt throws when "result" is missing or not a number; the catch then leaves
				// the preset label, so a malformed answer also reads as refused.
				label.setNumber(json.getInt("result"));
				label.setLabel(json.optString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The address is stored only when the server answered 1; on any other answer the stored
		// one stays.
		if (label.getNumber() == 1) {
			preferences().edit().putString("email", email).commit();
		}
		return label;
	}

	/** The signed-in user's favourites, one entry per id, in their own preferences file. */
	private SharedPreferences favorites() {
		// One file per account id, so users on the same device keep separate favourites; the file
		// follows whoever is signed in when it is read.
		return application.getSharedPreferences("favorites_" + getAccountId(), Context.MODE_PRIVATE);
	}

	/** Whether the signed-in user keeps the item with this id among the favourites. */
	public boolean isFavorite(String id) {
		return id != null && favorites().contains(id);
	}

	/** Keeps the item among the user's favourites, under its id (the favourite's title). */
	public void addFavorite(RssFavoriteInfo favorite) {
		// Keyed by title, so a second favourite with the same title replaces the first.
		favorites().edit().putString(favorite.getTitle(), new Gson().toJson(favorite)).commit();
	}

	/** Takes the item with the favourite's id (its title) out of the user's favourites. */
	public void removeFavorite(RssFavoriteInfo favorite) {
		favorites().edit().remove(favorite.getTitle()).commit();
	}

	/** Notes which book (dxNumber and d) a downloaded file (ssid) came from, with the account type. */
	public void saveDownloadInfo(int accountType, String dxNumber, String ssid, String d) {
		// Stored as a query-like string, e.g. accountType 2, dxNumber "7", d "x" gives
		// "accountType=2&dxNumber=7&d=x". The values are not encoded.
		preferences().edit().putString("download_" + ssid, "accountType=" + accountType + "&dxNumber=" + dxNumber + "&d=" + d).commit();
	}
}
