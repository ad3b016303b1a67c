/*
 * Rebuilds JourInfo objects from a Parcel with the JourInfo Parcel constructor and allocates typed
 * JourInfo arrays for the untyped Creator methods.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class JourInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public JourInfo[] createArray(int size) {
		return new JourInfo[size];
	}

	public JourInfo readFromParcel(Parcel in) {
		return new JourInfo(in);
	}
	
}
