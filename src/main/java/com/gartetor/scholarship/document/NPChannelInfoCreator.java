/*
 * Rebuilds NPChannelInfo objects from a Parcel with the NPChannelInfo Parcel constructor and
 * allocates typed NPChannelInfo arrays, which the untyped Creator methods delegate to.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NPChannelInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public NPChannelInfo[] createArray(int size) {
		return new NPChannelInfo[size];
	}

	public NPChannelInfo readFromParcel(Parcel in) {
		return new NPChannelInfo(in);
	}
	
}
