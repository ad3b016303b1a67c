/*
 * Rebuilds JourContent objects from a Parcel with the JourContent Parcel constructor and allocates
 * typed JourContent arrays, which the untyped Creator methods delegate to.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class JourContentCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public JourContent[] createArray(int size) {
		return new JourContent[size];
	}

	public JourContent readFromParcel(Parcel in) {
		return new JourContent(in);
	}
	
}
