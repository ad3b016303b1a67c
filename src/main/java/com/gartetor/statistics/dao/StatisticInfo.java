/*
 * Holds one statistic request to be sent later, with fields filled one by one through setters, and
 * passes it between components as a Parcelable. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.gartetor.statistics.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One queued statistic record: the request to send (url, method, params) and the user and school
 * it was recorded for.
 */
public class StatisticInfo implements Parcelable {

	public static final Parcelable.Creator CREATOR = new StatisticInfoCreator();

	private int id;
	private String url;
	private String method;
	private String params;
	private String username;
	private int schoolId;

	/**
	 * Leaves id and schoolId at 0 and every string null until the setters fill them.
	 */
	public StatisticInfo() {
	}

	/**
	 * The order matches writeToParcel.
	 */
	StatisticInfo(Parcel in) {
		// The four strings sit back to back, so reading them out of order swaps url, method,
		// params and username with no error.
		id = in.readInt();
		url = in.readString();
		method = in.readString();
		params = in.readString();
		username = in.readString();
		schoolId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Same order as the Parcel constructor reads. A string written as null comes back as null.
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeString(method);
		dest.writeString(params);
		dest.writeString(username);
		dest.writeInt(schoolId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}
}
