/*
 * Rebuilds JourCategoryInfo objects by passing the Parcel to the JourCategoryInfo Parcel
 * constructor and allocates typed JourCategoryInfo arrays. The untyped Creator methods delegate to
 * these two.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class JourCategoryInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public JourCategoryInfo[] createArray(int size) {
		return new JourCategoryInfo[size];
	}

	public JourCategoryInfo readFromParcel(Parcel in) {
		return new JourCategoryInfo(in);
	}
}
