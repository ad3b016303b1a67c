/*
 * Pairs a date string with a url and parcels them in that order, date then url. CREATOR rebuilds
 * instances through the Parcel constructor, and toString prints both values.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPCatalogInfo implements Parcelable {

	public static final Parcelable.Creator<NPCatalogInfo> CREATOR = new NPCatalogInfoCreator();

	
	/**
	 * Both fields start empty for objects made by the no-argument constructor. The class has no
	 * setters, so only the Parcel constructor gives them other values.
	 */
	private String date = "";
	private String url = "";

	public NPCatalogInfo() {

	}
	
	public NPCatalogInfo(Parcel in) {
		date = in.readString();
		url = in.readString();
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int i) {
		out.writeString(date);
		out.writeString(url);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[NPCatalogInfo: ");
		builder.append("date=");
		builder.append(date);
		
		builder.append(", url=");
		builder.append(url);

		builder.append("]");
		return builder.toString();
	}

}
