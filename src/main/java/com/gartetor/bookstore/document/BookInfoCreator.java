/*
 * Parcelable factory for BookInfo. createFromParcel rebuilds an item through the BookInfo Parcel
 * constructor, and newArray returns a typed BookInfo array of the requested size.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

final class BookInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createBookInfo(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newBookInfoArray(size);
	}

	public BookInfo[] newBookInfoArray(int size) {
		return new BookInfo[size];
	}

	public BookInfo createBookInfo(Parcel source) {
		return new BookInfo(source);
	}

}
