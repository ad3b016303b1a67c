/*
 * A parcelable category that holds only its name. writeToParcel and the Parcel constructor must
 * write and read the same single string in the same order.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category of a category site's catalogue.
 */
public class RssCataInfo implements Parcelable {

	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<RssCataInfo> CREATOR = new RssCataInfoCreator();

	private String name;

	public RssCataInfo(String name) {
		this.name = name;
	}

	public RssCataInfo(Parcel in) {
		name = in.readString();
	}

	public String getName() {
		return name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
