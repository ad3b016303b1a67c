/*
 * Rebuilds BookReview objects from a Parcel with the BookReview Parcel constructor and allocates
 * typed BookReview arrays, which the untyped Creator methods delegate to.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class BookReviewCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public BookReview[] createArray(int size) {
		return new BookReview[size];
	}

	public BookReview readFromParcel(Parcel in) {
		return new BookReview(in);
	}
}
