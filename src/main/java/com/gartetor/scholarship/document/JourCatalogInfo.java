/*
 * Pairs a catalog url with its name and parcels both as strings, url first and name second.
 * CREATOR rebuilds instances through the Parcel constructor, and toString prints both values.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class JourCatalogInfo implements Parcelable {

	public static final Parcelable.Creator<JourCatalogInfo> CREATOR = new JourCatalogInfoCreator();

	
	/**
	 * Both fields start as empty strings for objects built with the no-argument constructor. The
	 * Parcel constructor replaces them with whatever was written, including null.
	 */
	private String url = "";
	private String name = "";

	public JourCatalogInfo() {

	}
	
	public JourCatalogInfo(Parcel in) {
		url = in.readString();
		name = in.readString();
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(url);
		out.writeString(name);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[JourCatalogInfo: ");
		builder.append("name=");
		builder.append(name);
		
		builder.append(", url=");
		builder.append(url);

		builder.append("]");
		return builder.toString();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
