/*
 * Rebuilds NPAreaInfo objects from a Parcel with the NPAreaInfo Parcel constructor and allocates
 * typed NPAreaInfo arrays for the untyped Creator methods.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPAreaInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public NPAreaInfo[] createArray(int size) {
		return new NPAreaInfo[size];
	}

	public NPAreaInfo readFromParcel(Parcel in) {
		return new NPAreaInfo(in);
	}
	
}
