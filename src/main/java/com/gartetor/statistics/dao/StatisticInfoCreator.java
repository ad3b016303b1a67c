/*
 * Parcelable creator that rebuilds a StatisticInfo through its Parcel constructor and returns
 * typed StatisticInfo arrays for the generic newArray call.
 */
package com.gartetor.statistics.dao;

import android.os.Parcel;
import android.os.Parcelable;

final class StatisticInfoCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel p) {
		return createFromParcelData(p);
	}

	public StatisticInfo[] createArray(int size) {
		return new StatisticInfo[size];
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public StatisticInfo createFromParcelData(Parcel p) {
		return new StatisticInfo(p);
	}
}
