/*
 * Parcelable factory for OpdsLoginInfo. createFromParcel hands the Parcel to the OpdsLoginInfo
 * Parcel constructor, and newArray returns a typed OpdsLoginInfo array of the requested size.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

final class OpdsLoginInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createOpdsLoginInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newOpdsLoginInfoArray(size);
	}

	public OpdsLoginInfo[] newOpdsLoginInfoArray(int size) {
		return new OpdsLoginInfo[size];
	}

	public OpdsLoginInfo createOpdsLoginInfo(Parcel source) {
		return new OpdsLoginInfo(source);
	}

}
