/*
 * Pairs an index with an ordered list of ChineseWordInfo entries and makes the pair Parcelable.
 * writeToParcel writes the int and then the list, and the Parcel constructor reads them back in
 * that order. Instances form the list held by SpeechInfo.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WordInfo implements Parcelable {
    private int index;
    /**
     * Created along with the object, so readList in the Parcel constructor has a list to fill and
     * getChineseWords never returns null.
     */
    private List<ChineseWordInfo> chineseWords = new ArrayList<ChineseWordInfo>();
    
    public WordInfo(){
        
    }
    
    public WordInfo(Parcel in) {
        index = in.readInt();
        // Passes ChineseWordInfo's class loader so each element can be rebuilt through its
        // CREATOR.
        in.readList(chineseWords, ChineseWordInfo.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<WordInfo> CREATOR = new Parcelable.Creator<WordInfo>() {
        public WordInfo createFromParcel(Parcel in) {
            return new WordInfo(in);
        }
        public WordInfo[] newArray(int size) {
            return new WordInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeList(chineseWords);
        
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Returns the live list, so addChineseWord and direct changes both show up in the next
     * writeToParcel.
     */
    public List<ChineseWordInfo> getChineseWords() {
        return chineseWords;
    }
    
    public void addChineseWord(ChineseWordInfo chineseWord){
        this.getChineseWords().add(chineseWord);
    }

}
