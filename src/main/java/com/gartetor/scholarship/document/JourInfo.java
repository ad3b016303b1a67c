package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A journal as a category entry: its id and name, parcelled as the base fields.
 */
public class JourInfo extends CateInfo implements Parcelable {

	public static final Parcelable.Creator<JourInfo> CREATOR = new JourInfoCreator();

	/**
	 * Reads only the base fields; nothing is added.
	 */
	public JourInfo(Parcel in) {
		super(in);
	}
}
