/*
 * Rebuilds JourCatalogInfo objects from a Parcel through the JourCatalogInfo Parcel constructor
 * and allocates typed JourCatalogInfo arrays. The untyped Creator methods delegate to these two.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class JourCatalogInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public JourCatalogInfo[] createArray(int size) {
		return new JourCatalogInfo[size];
	}

	public JourCatalogInfo readFromParcel(Parcel in) {
		return new JourCatalogInfo(in);
	}
	
}
