/*
 * Holds an area id and name and parcels them as an int followed by a string. The Parcel
 * constructor reads them in that order when CREATOR rebuilds an instance, and toString formats
 * both for logging.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPAreaInfo implements Parcelable {
	
	private int areaId;
	private String areaName;
	
	
	/**
	 * Leaves areaId at 0 and areaName null.
	 */
	public NPAreaInfo() {
		
	}
	
	public NPAreaInfo(Parcel in) {
		areaId = in.readInt();
		areaName = in.readString();
	}
	
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(areaId);
		out.writeString(areaName);
	}

	public static final Parcelable.Creator<NPAreaInfo> CREATOR = new NPAreaInfoCreator();

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[NPAreaInfo: ");
		builder.append("areaId=");
		builder.append(areaId);
		builder.append(", areaName=");
		builder.append(areaName);
		builder.append("]");
		return builder.toString();
	}
	
}
