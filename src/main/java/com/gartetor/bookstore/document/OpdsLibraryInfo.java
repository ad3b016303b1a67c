/*
 * Describes one catalog source: its display name and logo, a code, a base URL, a catalog URL, a
 * numeric type and a description. It moves between screens as a Parcelable extra, which
 * BookStoreCategoryActivity reads under the key lib. type starts at 1, so an object built with the
 * no-argument or five-argument constructor reports 1 until setType is called.
 */
package com.gartetor.bookstore.document;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel layout is code, name, url, catalog, logo, type, description; the constructor from a
 * Parcel and writeToParcel must keep that order.
 */
public class OpdsLibraryInfo implements Parcelable {
	
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<OpdsLibraryInfo> CREATOR = new OpdsLibraryInfoCreator();

	private String code;
	private String name;
	private String url;
	private String catalog;
	private String logo;
	private int type = 1;
	private String description;

	public OpdsLibraryInfo() {
	}
	
	public OpdsLibraryInfo(Parcel in) {
		code = in.readString();
		name = in.readString();
		url = in.readString();
		catalog = in.readString();
		logo = in.readString();
		type = in.readInt();
		description = in.readString();
	}

	/**
	 * The argument order differs from both the field order and the Parcel order: name comes first
	 * and code fourth, so callers must match by position. description stays null.
	 */
	public OpdsLibraryInfo(String name, String url, String catalog,
			String code, String logo) {
		this.name = name;
		this.url = url;
		this.catalog = catalog;
		this.code = code;
		this.logo = logo;
	}

	/**
	 * Delegates to the five-argument constructor, then replaces the default type of 1.
	 */
	public OpdsLibraryInfo(String name, String url, String catalog,
			String code, String logo, int type) {
		this(name, url, catalog, code, logo);
		this.setType(type);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(catalog);
		dest.writeString(logo);
		dest.writeInt(type);
		dest.writeString(description);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
