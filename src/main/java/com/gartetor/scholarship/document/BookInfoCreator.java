/*
 * Rebuilds BookInfo objects from a Parcel through BookInfo's Parcel constructor and allocates
 * typed BookInfo arrays. The raw Creator methods delegate to these typed ones.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class BookInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	
	public BookInfo[] createArray(int size) {
		return new BookInfo[size];
	}

	public BookInfo readFromParcel(Parcel in) {
		return new BookInfo(in);
	}
	
}
