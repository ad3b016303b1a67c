/*
 * Rebuilds NPCatalogInfo objects from a Parcel with the NPCatalogInfo Parcel constructor and
 * allocates typed NPCatalogInfo arrays, which the untyped Creator methods delegate to.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPCatalogInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public NPCatalogInfo[] createArray(int size) {
		return new NPCatalogInfo[size];
	}

	public NPCatalogInfo readFromParcel(Parcel in) {
		return new NPCatalogInfo(in);
	}
	
}
