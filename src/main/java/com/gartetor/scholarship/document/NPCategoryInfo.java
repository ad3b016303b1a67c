/*
 * Extends CateInfo with code, description and summary strings and appends them after the base cId
 * and name in the Parcel layout.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class NPCategoryInfo extends CateInfo implements Parcelable {

	/**
	 * Hides CateInfo.CREATOR, so unparceling this class builds an NPCategoryInfo rather than a
	 * plain CateInfo.
	 */
	public static final Parcelable.Creator<NPCategoryInfo> CREATOR = new NPCategoryInfoCreator();

	private String code = "";
	private String description = "";
	private String summary = "";

	public NPCategoryInfo() {

	}
	
	/**
	 * super(in) must run first so that cId and name are read before the three strings that
	 * writeToParcel writes after them.
	 */
	public NPCategoryInfo(Parcel in) {
		super(in);
		code = in.readString();
		description = in.readString();
		summary = in.readString();
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(code);
		out.writeString(description);
		out.writeString(summary);
	}
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
