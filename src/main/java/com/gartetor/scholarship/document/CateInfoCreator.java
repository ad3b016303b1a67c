/*
 * Rebuilds CateInfo objects from a Parcel with the CateInfo Parcel constructor and allocates typed
 * CateInfo arrays for the untyped Creator methods.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class CateInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public CateInfo[] createArray(int size) {
		return new CateInfo[size];
	}

	public CateInfo readFromParcel(Parcel in) {
		return new CateInfo(in);
	}
	
}
