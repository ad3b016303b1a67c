package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One newspaper item found by a search: its title and link, parcelled in that order.
 */
public class NewsSearchResult implements Parcelable {

	public static final Parcelable.Creator<NewsSearchResult> CREATOR = new NewsSearchResultCreator();

	private String title = "";
	private String url = "";

	/**
	 * Reads title then url, the order writeToParcel writes them; the empty defaults are
	 * overwritten.
	 */
	public NewsSearchResult(Parcel in) {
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
