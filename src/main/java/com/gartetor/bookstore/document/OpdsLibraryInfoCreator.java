/*
 * Parcelable factory for OpdsLibraryInfo. createFromParcel hands the Parcel to the OpdsLibraryInfo
 * Parcel constructor, and newArray returns a typed OpdsLibraryInfo array of the requested size.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

final class OpdsLibraryInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createOpdsLibraryInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newOpdsLibraryInfoArray(size);
	}

	public OpdsLibraryInfo[] newOpdsLibraryInfoArray(int size) {
		return new OpdsLibraryInfo[size];
	}

	public OpdsLibraryInfo createOpdsLibraryInfo(Parcel source) {
		return new OpdsLibraryInfo(source);
	}

}
