/*
 * Rebuilds JournalDetailInfo objects through the JournalDetailInfo Parcel constructor and
 * allocates typed JournalDetailInfo arrays. The untyped Creator methods delegate to these two.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class JournalDetailInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public JournalDetailInfo[] createArray(int size) {
		return new JournalDetailInfo[size];
	}

	public JournalDetailInfo readFromParcel(Parcel in) {
		return new JournalDetailInfo(in);
	}
	
}
