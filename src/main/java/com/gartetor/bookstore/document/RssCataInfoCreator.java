/*
 * Parcelable factory for RssCataInfo. createFromParcel hands the Parcel to the RssCataInfo Parcel
 * constructor, and newArray returns a typed RssCataInfo array of the requested size.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

final class RssCataInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createRssCataInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newRssCataInfoArray(size);
	}

	public RssCataInfo[] newRssCataInfoArray(int size) {
		return new RssCataInfo[size];
	}

	public RssCataInfo createRssCataInfo(Parcel source) {
		return new RssCataInfo(source);
	}

}
