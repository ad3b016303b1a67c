/*
 * Pairs an int index with a name and carries them through a Parcel. isValid checks both values.
 * The fields are protected, so subclasses can read and set them directly.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

import com.chaoxing.core.util.StringUtils;

public class NamedInfo implements Parcelable {
    /** 索引 */
    protected int index;
    /** 名称 */
    protected String name;

    /**
     * Reads index then name, which matches the order used by writeToParcel.
     */
    public NamedInfo(Parcel in) {
        index = in.readInt();
        name = in.readString();
    }

    /**
     * Starts index at 0, not -1, so an object built this way fails isValid only while its name is
     * empty.
     */
    public NamedInfo() {

    }

    public static final Parcelable.Creator<NamedInfo> CREATOR = new Parcelable.Creator<NamedInfo>() {
        public NamedInfo createFromParcel(Parcel in) {
            return new NamedInfo(in);
        }

        public NamedInfo[] newArray(int size) {
            return new NamedInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 取得索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置索引
     */
    public void setIndex(int id) {
        this.index = id;
    }

    /**
     * 取得名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 验证该信息是否有效
     */
    public boolean isValid() {
        // Returns true only when StringUtils reports the name as non-empty and the index is not
        // -1. For example, name "A" with index 0 gives true, and name "A" with index -1 gives
        // false.
        return !StringUtils.isEmpty(name) && index != -1;
    }
}
