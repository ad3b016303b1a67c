/*
 * Holds a category id and name and parcels them as two strings, cId then name. The fields are
 * protected, so a subclass such as NPCategoryInfo can extend both the data and the Parcel layout
 * by writing its own values after these two.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class CateInfo implements Parcelable {

	protected String cId;
	protected String name;
	
	public CateInfo() {}
	
	/**
	 * Subclasses call this first so that the two base strings are consumed before their own.
	 */
	public CateInfo(Parcel in) {
		cId = in.readString();
		name = in.readString();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cId);
		out.writeString(name);
	}

	public static final Parcelable.Creator<CateInfo> CREATOR = new CateInfoCreator();
	
	public String getCId() {
		return cId;
	}

	public void setCId(String cId) {
		this.cId = cId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[CateInfo: cId=");
		builder.append(cId);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

}
