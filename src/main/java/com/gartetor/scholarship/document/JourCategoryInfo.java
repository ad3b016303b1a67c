/*
 * Describes a journal inside a category by four strings added to the CateInfo base fields, and
 * moves it across a Parcel. The Parcel constructor must read in exactly the order writeToParcel
 * writes: base fields through super first, then magid, issn, period and imageLink.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A journal in a category: its magazine id, ISSN, publishing period and cover link, parcelled after
 * the base fields.
 */
public class JourCategoryInfo extends CateInfo implements Parcelable {

	public static final Parcelable.Creator<JourCategoryInfo> CREATOR = new JourCategoryInfoCreator();

	private String magid;
	private String issn;
	private String period;
	private String imageLink;

	public JourCategoryInfo() {
	}

	/**
	 * Reads in the same order as writeToParcel; any mismatch would shift every later field into
	 * the wrong property.
	 */
	public JourCategoryInfo(Parcel in) {
		super(in);
		magid = in.readString();
		issn = in.readString();
		period = in.readString();
		imageLink = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Base fields go first so they line up with super(in) in the Parcel constructor.
		super.writeToParcel(out, flags);
		out.writeString(magid);
		out.writeString(issn);
		out.writeString(period);
		out.writeString(imageLink);
	}

	public String getMagid() {
		return magid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
