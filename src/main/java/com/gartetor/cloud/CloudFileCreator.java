/*
 * Rebuilds CloudFile objects from a Parcel for CloudFile.CREATOR; the raw Creator methods delegate
 * to typed helpers.
 */
package com.gartetor.cloud;

import android.os.Parcel;
import android.os.Parcelable;

final class CloudFileCreator implements Parcelable.Creator {
    @Override public Object createFromParcel(Parcel source) {
        return createFile(source);
    }

    @Override public Object[] newArray(int size) {
        // Returns a CloudFile array of the given length with all slots null.
        return newFileArray(size);
    }

    public CloudFile[] newFileArray(int size) {
        return new CloudFile[size];
    }

    public CloudFile createFile(Parcel source) {
        return new CloudFile(source);
    }
}
