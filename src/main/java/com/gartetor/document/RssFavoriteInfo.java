/*
 * Carries the fields of one favorite item as a Parcelable, so a whole item can pass between
 * Android components. The parcel layout is fixed by two methods that must stay in step:
 * writeToParcel emits the values and the Parcel constructor reads them back in the same order.
 * This order differs from the order in which the fields are declared. Every field is a string
 * except timestamp (long) and issue and score (int). The getters and setters only read and write
 * single fields and enforce no rules.
 */
package com.gartetor.document;

import android.os.Parcel;
import android.os.Parcelable;

public class RssFavoriteInfo implements Parcelable {
    private String title;
    private String author;
    private String coverUrl;
    private String pdfUrl;
    private String url;
    private String year;
    /**
     * A long, so it is written with writeLong and read with readLong; mixing these with the int
     * calls would break every read after it.
     */
    private long timestamp;
    /**
     * An int, unlike the string fields, so an instance built with the no-arg constructor reports 0
     * here, not null.
     */
    private int issue;
    private String pageNum;
    private String source;
    private String bookName;
    private String isbn;
    private String introduce;
    private int score;
    private String firstUrl;
    private String readerUrl;
    private String content;

    /**
     * Reads the values in parcel order, not declaration order. For example, content comes right
     * after timestamp, issue after bookName, and score last. Adding a field means inserting a read
     * at the same position as its write in writeToParcel.
     */
    public RssFavoriteInfo(Parcel in) {
        title = in.readString();
        author = in.readString();
        coverUrl = in.readString();
        pdfUrl = in.readString();
        url = in.readString();
        year = in.readString();
        timestamp = in.readLong();
        content = in.readString();
        pageNum = in.readString();
        source = in.readString();
        bookName = in.readString();
        issue = in.readInt();
        isbn = in.readString();
        introduce = in.readString();
        firstUrl = in.readString();
        readerUrl = in.readString();
        score = in.readInt();
    }

    /**
     * Leaves every string null and the numbers 0. Parcel.writeString accepts null and readString
     * returns it as null, so such an object still makes the round trip.
     */
    public RssFavoriteInfo() {

    }

    /**
     * Android needs this public static CREATOR field to unparcel the class, and newArray supports
     * typed arrays.
     */
    public static final Parcelable.Creator<RssFavoriteInfo> CREATOR = new Parcelable.Creator<RssFavoriteInfo>() {
        public RssFavoriteInfo createFromParcel(Parcel in) {
            return new RssFavoriteInfo(in);
        }

        public RssFavoriteInfo[] newArray(int size) {
            return new RssFavoriteInfo[size];
        }
    };

    /**
     * Writes seventeen values. The order here is the contract that the Parcel constructor reads
     * back, so any reordering must be made in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(coverUrl);
        dest.writeString(pdfUrl);
        dest.writeString(url);
        dest.writeString(year);
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeString(pageNum);
        dest.writeString(source);
        dest.writeString(bookName);
        dest.writeInt(issue);
        dest.writeString(isbn);
        dest.writeString(introduce);
        dest.writeString(firstUrl);
        dest.writeString(readerUrl);
        dest.writeInt(score);
    }

    /**
     * Returns 0 because the parcel holds only strings and numbers and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIssue() {
        return issue;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public String getReaderUrl() {
        return readerUrl;
    }

    public void setReaderUrl(String readerUrl) {
        this.readerUrl = readerUrl;
    }

}
