/*
 * Holds sign-in data for a catalog source: a username, a password, a token and a login URL, and it
 * travels as a Parcelable. The Parcel constructor and writeToParcel both use the order token,
 * username, password, loginUrl, and they must keep that order in step with each other. The
 * four-argument constructor takes its values in a different order.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

public class OpdsLoginInfo implements Parcelable {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<OpdsLoginInfo> CREATOR = new OpdsLoginInfoCreator();

	private String username;
	private String password;
	private String token;
	private String loginUrl;

	public OpdsLoginInfo(Parcel in) {
		token = in.readString();
		username = in.readString();
		password = in.readString();
		loginUrl = in.readString();
	}

	public OpdsLoginInfo() {

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(username);
		dest.writeString(password);
		dest.writeString(loginUrl);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Arguments come in the order username, password, loginUrl, token. The first two are stored
	 * through their setters and the last two go straight into the fields.
	 */
	public OpdsLoginInfo(String username, String password, String loginUrl,
			String token) {
		setUsername(username);
		setPassword(password);
		this.loginUrl = loginUrl;
		this.token = token;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
