/*
 * Holds one school's identity, display texts and login settings, all set only through the
 * constructor, and carries them between Android components as a Parcelable. writeToParcel and
 * CREATOR together fix the parcel layout: the twelve fields go out in constructor order, and
 * createFromParcel reads them back straight into the constructor's arguments.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A school (unit) that readers log in to, with its login texts and login type.
 */
public class SchoolInfo implements Parcelable {
	private int id;
	private String name;
	private String logoUrl;
	private String description;
	private String keyword;
	private int areaId;
	private int classId;
	private String accountHint;
	private String passwordHint;
	private String loginNote;
	private String loginUrl;
	/** 1 logs in with a dynamic password; any other value with the account's password. */
	private int loginType;

	public SchoolInfo(int id, String name, String logoUrl, String description, String keyword, int areaId,
			int classId, String accountHint, String passwordHint, String loginNote, String loginUrl, int loginType) {
		this.id = id;
		this.name = name;
		this.logoUrl = logoUrl;
		this.description = description;
		this.keyword = keyword;
		this.areaId = areaId;
		this.classId = classId;
		this.accountHint = accountHint;
		this.passwordHint = passwordHint;
		this.loginNote = loginNote;
		this.loginUrl = loginUrl;
		this.loginType = loginType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getAreaId() {
		return areaId;
	}

	public int getClassId() {
		return classId;
	}

	public String getAccountHint() {
		return accountHint;
	}

	public String getPasswordHint() {
		return passwordHint;
	}

	public String getLoginNote() {
		return loginNote;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public int getLoginType() {
		return loginType;
	}

	/**
	 * Nothing special such as a file descriptor is written, so the flags are 0.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Each field is written in the constructor's parameter order. A null string round-trips as
	 * null because Parcel.writeString and readString carry nulls.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(logoUrl);
		dest.writeString(description);
		dest.writeString(keyword);
		dest.writeInt(areaId);
		dest.writeInt(classId);
		dest.writeString(accountHint);
		dest.writeString(passwordHint);
		dest.writeString(loginNote);
		dest.writeString(loginUrl);
		dest.writeInt(loginType);
	}

	public static final Parcelable.Creator<SchoolInfo> CREATOR = new Parcelable.Creator<SchoolInfo>() {
		public SchoolInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so each read lands in the constructor
			// parameter at the same position. This holds only while the constructor's order equals
			// the write order above. Reordering either one swaps same-typed fields silently, for
			// example name with logoUrl, or areaId with classId, with no error.
			return new SchoolInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readInt());
		}

		// Parcel calls this to build typed arrays; every slot starts as null until it is filled.
		public SchoolInfo[] newArray(int size) {
			return new SchoolInfo[size];
		}
	};
}
