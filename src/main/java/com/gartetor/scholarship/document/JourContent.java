package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a journal's contents: its title and link, parcelled in that order.
 */
public class JourContent implements Parcelable {

	public static final Parcelable.Creator<JourContent> CREATOR = new JourContentCreator();

	private String title = "";
	private String url = "";

	/**
	 * Reads title then url, the order writeToParcel writes them; the empty defaults are
	 * overwritten.
	 */
	public JourContent(Parcel in) {
		title = in.readString();
		url = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(title);
		out.writeString(url);
	}
}
