package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A newspaper channel: its id and name, parcelled as the base fields.
 */
public class NPChannelInfo extends CateInfo implements Parcelable {

	public static final Parcelable.Creator<NPChannelInfo> CREATOR = new NPChannelInfoCreator();

	/**
	 * Reads only the base fields; the channel adds nothing.
	 */
	public NPChannelInfo(Parcel in) {
		super(in);
	}
}
