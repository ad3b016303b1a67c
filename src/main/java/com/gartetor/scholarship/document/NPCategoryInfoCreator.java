/*
 * Rebuilds NPCategoryInfo objects from a Parcel with the NPCategoryInfo Parcel constructor and
 * allocates typed NPCategoryInfo arrays, which the untyped Creator methods delegate to.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPCategoryInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public NPCategoryInfo[] createArray(int size) {
		return new NPCategoryInfo[size];
	}

	public NPCategoryInfo readFromParcel(Parcel in) {
		return new NPCategoryInfo(in);
	}
	
}
