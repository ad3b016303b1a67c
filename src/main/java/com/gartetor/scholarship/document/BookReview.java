/*
 * Carries one review keyed by dxid, with its title, text, rating, id, insert time and user name,
 * and moves it through a Parcel. writeToParcel and the Parcel constructor handle the seven values
 * in one shared order, and CREATOR rebuilds instances through that constructor.
 */
package com.gartetor.scholarship.document;

import android.os.Parcel;
import android.os.Parcelable;

public class BookReview implements Parcelable {

	private String dxid;
	private String title;
	private String detail;
	private int rating;
	private int reviewId;
	private String insertTime;
	private String username;

	public BookReview() {

	}

	/**
	 * The order mixes strings and ints: dxid, title, detail and insertTime, then rating and
	 * reviewId, then username. It must match writeToParcel exactly, because readInt and readString
	 * each consume the next slot whatever was written there.
	 */
	public BookReview(Parcel in) {
		dxid = in.readString();
		title = in.readString();

		detail = in.readString();
		insertTime = in.readString();
		rating = in.readInt();
		reviewId = in.readInt();
		username = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(dxid);
		out.writeString(title);

		out.writeString(detail);
		out.writeString(insertTime);
		out.writeInt(rating);
		out.writeInt(reviewId);
		out.writeString(username);
	}

	public static final Parcelable.Creator<BookReview> CREATOR = new BookReviewCreator();

	/**
	 * Lists dxid, title, reviewId, detail, insertTime and username, and leaves out rating.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[BookReview: ");
		builder.append("dxid=");
		builder.append(dxid);
		builder.append(" , title=");
		builder.append(title);

		builder.append(", id=");
		builder.append(reviewId);
		builder.append(", detail=");
		builder.append(detail);
		builder.append(", inserttime=");
		builder.append(insertTime);
		builder.append(", username=");
		builder.append(username);

		builder.append("]");
		return builder.toString();
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
