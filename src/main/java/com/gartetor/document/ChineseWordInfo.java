/*
 * Holds one word and its position as a Parcelable, so it can travel between Android components
 * inside a Parcel. Its constructor and writeToParcel must handle the int position first and the
 * word string second.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseWordInfo implements Parcelable {

    private int position;
    private String word;
    
    /**
     * Reads the fields in the order writeToParcel wrote them, the int then the string; swapping
     * either side misreads the parcel.
     */
    public ChineseWordInfo(Parcel in) {
        position = in.readInt();
        word = in.readString();
    }
    
    /**
     * Leaves position at 0 and word at null until the setters run.
     */
    public ChineseWordInfo(){
        
    }
    
    /**
     * Android needs this public static CREATOR field to rebuild instances; here it also rebuilds
     * the ChineseWordInfo entries inside WordInfo lists.
     */
    public static final Parcelable.Creator<ChineseWordInfo> CREATOR = new Parcelable.Creator<ChineseWordInfo>() {
        public ChineseWordInfo createFromParcel(Parcel in) {
            return new ChineseWordInfo(in);
        }
        public ChineseWordInfo[] newArray(int size) {
            return new ChineseWordInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(word);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
