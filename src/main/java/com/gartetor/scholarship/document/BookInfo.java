/*
 * Holds the descriptive fields of one book record as strings and lets it pass between Android
 * components as a Parcelable. writeToParcel writes twelve strings in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR, a BookInfoCreator, calls that
 * constructor when the system unparcels an instance. Setters store values without validation, so
 * any field may be null. toString joins eleven fields, all but sourceUrl, into one bracketed line.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class BookInfo implements Parcelable {
	
	private String sourceUrl;
	private String imageLink;
	
	private String title;
	private String author;
	private String dxid;
	
	private String ssnum;
	private String isbn;
	private String issn;
	private String period;
	
	private String seriesName;
	private String npid;
	private String magid;
	
	
	/**
	 * Leaves every field null until the setters fill it.
	 */
	public BookInfo() {
		
	}
	
	/**
	 * Reads the strings in exactly the order writeToParcel writes them. Parcel data carries no
	 * field names, so reordering one side without the other shifts every value into the wrong
	 * field.
	 */
	public BookInfo(Parcel in) {
		sourceUrl = in.readString();
		imageLink = in.readString();

		title = in.readString();
		author = in.readString();
		
		dxid = in.readString();
		ssnum = in.readString();
		isbn = in.readString();
		issn = in.readString();
		period = in.readString();
		
		seriesName = in.readString();
		npid = in.readString();
		magid = in.readString();
	}

	/**
	 * Returns 0 because the object holds only strings and no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes sourceUrl and imageLink, then title and author, then the five identifiers, then
	 * seriesName, npid and magid. The flags argument is not used.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(sourceUrl);
		out.writeString(imageLink);
		
		out.writeString(title);
		out.writeString(author);
		
		out.writeString(dxid);
		out.writeString(ssnum);
		out.writeString(isbn);
		out.writeString(issn);
		out.writeString(period);
		
		out.writeString(seriesName);
		out.writeString(npid);
		out.writeString(magid);
	}
	
	/**
	 * Android looks up this static field by name when unparceling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Parcelable.Creator<BookInfo> CREATOR = new BookInfoCreator();

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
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

	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public String getSsnum() {
		return ssnum;
	}

	public void setSsnum(String ssnum) {
		this.ssnum = ssnum;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getIssn() {
		return issn;
	}

	public void setIssn(String issn) {
		this.issn = issn;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getNpid() {
		return npid;
	}

	public void setNpid(String npid) {
		this.npid = npid;
	}

	public String getMagid() {
		return magid;
	}

	public void setMagid(String magid) {
		this.magid = magid;
	}

	/**
	 * StringBuilder appends a null field as the text null, so unset fields do not make this throw.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[BookInfo: ");
		builder.append("title=");
		builder.append(title);
		builder.append(", ssnum=");
		builder.append(ssnum);
		builder.append(", dxid=");
		builder.append(dxid);
		builder.append(", npid=");
		builder.append(npid);
		
		builder.append(", seriesName=");
		builder.append(seriesName);
		
		builder.append(", magid=");
		builder.append(magid);
		builder.append(", author=");
		builder.append(author);
		builder.append(", imgLink=");
		builder.append(imageLink);
		builder.append(", issn=");
		builder.append(issn);
		
		builder.append(", period=");
		builder.append(period);
		builder.append(", isbn=");
		builder.append(isbn);
		
		builder.append("]");
		return builder.toString();
	}
	
}
