/*
 * Describes speech settings as a Parcelable: a speed, an enabled flag, a start and end offset, and
 * an ordered list of WordInfo entries. The Parcel constructor and writeToParcel must match step
 * for step: int, one-element boolean array, two ints, then the list. Each WordInfo in turn parcels
 * its own ChineseWordInfo list, so a whole tree is written and rebuilt in one pass.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpeechInfo implements Parcelable {
    private int speed;
    private boolean enabled;
    private int startOffset;
    private int endOffset;
    /**
     * Created when the object is created, so the Parcel constructor can fill it with readList and
     * getWords never returns null.
     */
    private List<WordInfo> words = new ArrayList<WordInfo>();
    
    public SpeechInfo(){
        
    }
    
    public SpeechInfo(Parcel in) {
        speed = in.readInt();
        // A one-element array is used because writeToParcel writes the flag with
        // writeBooleanArray. The length read here must match the length written.
        boolean[] values = new boolean[1];
        in.readBooleanArray(values);
        enabled = values[0];
        startOffset = in.readInt();
        endOffset = in.readInt();
        // Appends to the existing words list, using WordInfo's class loader to find the CREATOR
        // for each element.
        in.readList(words, WordInfo.class.getClassLoader());
    }


    public static final Parcelable.Creator<SpeechInfo> CREATOR = new Parcelable.Creator<SpeechInfo>() {
        public SpeechInfo createFromParcel(Parcel in) {
            return new SpeechInfo(in);
        }

        public SpeechInfo[] newArray(int size) {
            return new SpeechInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(speed);
        dest.writeBooleanArray(new boolean[] { enabled });
        dest.writeInt(startOffset);
        dest.writeInt(endOffset);
        dest.writeList(words);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
    
    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * Returns the live list itself, so changes a caller makes to it are written by the next
     * writeToParcel.
     */
    public List<WordInfo> getWords() {
        return words;
    }
    
    public void addWord(WordInfo word){
        this.getWords().add(word);
    }

}
