/*
 * Rebuilds NewsSearchResult objects by passing the Parcel to the NewsSearchResult Parcel
 * constructor and allocates typed NewsSearchResult arrays. The untyped Creator methods delegate to
 * these two.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsSearchResultCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel in) {
		return readFromParcel(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public NewsSearchResult[] createArray(int size) {
		return new NewsSearchResult[size];
	}

	public NewsSearchResult readFromParcel(Parcel in) {
		return new NewsSearchResult(in);
	}
	
}
