/*
 * Holds an area's id, logo path, name and seven site domains, all set through the constructor, and
 * moves them across a Parcel. writeToParcel writes the id, then the nine strings in constructor
 * order. CREATOR reads them back in that same order straight into the constructor, so the
 * constructor, writeToParcel and CREATOR must change together.
 */
package com.gartetor.school.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An area and the domains of its library sites, stored without a scheme.
 */
public class AreaInfo implements Parcelable {
	private int id;
	private String logoPath;
	private String name;
	private String mainDomain;
	private String bookDomain;
	private String engDomain;
	private String journalDomain;
	private String newspaperDomain;
	private String qwDomain;
	private String mcDomain;

	/**
	 * The argument order matches both the column order in AreaDao.get and the parcel order.
	 */
	public AreaInfo(int id, String logoPath, String name, String mainDomain, String bookDomain, String engDomain,
			String journalDomain, String newspaperDomain, String qwDomain, String mcDomain) {
		this.id = id;
		this.logoPath = logoPath;
		this.name = name;
		this.mainDomain = mainDomain;
		this.bookDomain = bookDomain;
		this.engDomain = engDomain;
		this.journalDomain = journalDomain;
		this.newspaperDomain = newspaperDomain;
		this.qwDomain = qwDomain;
		this.mcDomain = mcDomain;
	}

	public int getId() {
		return id;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public String getName() {
		return name;
	}

	public String getMainDomain() {
		return mainDomain;
	}

	public String getBookDomain() {
		return bookDomain;
	}

	public String getEngDomain() {
		return engDomain;
	}

	public String getJournalDomain() {
		return journalDomain;
	}

	public String getNewspaperDomain() {
		return newspaperDomain;
	}

	public String getQwDomain() {
		return qwDomain;
	}

	public String getMcDomain() {
		return mcDomain;
	}

	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(logoPath);
		dest.writeString(name);
		dest.writeString(mainDomain);
		dest.writeString(bookDomain);
		dest.writeString(engDomain);
		dest.writeString(journalDomain);
		dest.writeString(newspaperDomain);
		dest.writeString(qwDomain);
		dest.writeString(mcDomain);
	}

	public static final Parcelable.Creator<AreaInfo> CREATOR = new Parcelable.Creator<AreaInfo>() {
		public AreaInfo createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the same order that
			// writeToParcel wrote them.
			return new AreaInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(),
					in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
		}

		public AreaInfo[] newArray(int size) {
			return new AreaInfo[size];
		}
	};
}
