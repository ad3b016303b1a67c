/*
 * Carries one book's metadata through the app in three forms: an Android Parcel for intent extras
 * and fragment arguments, a JSON string, and a debug string. The Parcel constructor and
 * writeToParcel are one pair, and they must read and write the same sixteen values in the same
 * order, including the inherited type, coverUrl and title. toJson and fromJson are a second pair
 * with their own key names, such as bookName for the title. Each of them carries fewer fields than
 * the Parcel does.
 */
package com.gartetor.bookstore.document;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class BookInfo extends BookBase implements Parcelable {
	private String author;
	private String bookPath;
	private int pageNum;
	private String publishDate;
	private String summary;
	private String ssid;
	private String isbn;
	private String dxid;
	private String category;
	private String publisher;
	private String uploadAuthor;
	private int bookType;
	private int flag;
	
	@SuppressWarnings("unchecked")
	public static final Parcelable.Creator<BookInfo> CREATOR = new BookInfoCreator();

	/**
	 * A new object starts with bookType -1, and every other field keeps its Java default. The
	 * Parcel constructor takes bookType from the stream instead.
	 */
	public BookInfo() {
		bookType = -1;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. Adding, removing or moving one
	 * value shifts every later read, so both methods must change together. A string written as
	 * null comes back as null.
	 */
	public BookInfo(Parcel in) {
		author = in.readString();
		coverUrl = in.readString();
		bookPath = in.readString();
		title = in.readString();
		ssid = in.readString();
		summary = in.readString();
		pageNum = in.readInt();
		isbn = in.readString();
		publisher = in.readString();
		publishDate = in.readString();
		uploadAuthor = in.readString();
		dxid = in.readString();
		type = in.readInt();
		bookType = in.readInt();
		category = in.readString();
		flag = in.readInt();
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String issued) {
		this.publishDate = issued;
	}

	public String getBookPath() {
		return bookPath;
	}

	public void setBookPath(String bookPath) {
		this.bookPath = bookPath;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public String getDxid() {
		return dxid;
	}

	public void setDxid(String dxid) {
		this.dxid = dxid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This order defines the Parcel layout. No value is written conditionally, so every record has
	 * the same shape whatever flags holds.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(author);
		dest.writeString(coverUrl);
		dest.writeString(bookPath);
		dest.writeString(title);
		dest.writeString(ssid);
		dest.writeString(summary);
		dest.writeInt(pageNum);
		dest.writeString(isbn);
		dest.writeString(publisher);
		dest.writeString(publishDate);
		dest.writeString(uploadAuthor);
		dest.writeString(dxid);
		dest.writeInt(type);
		dest.writeInt(bookType);
		dest.writeString(category);
		dest.writeInt(flag);
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	@Override
	public String toString() {
		return "BookInfo [author__" + author + ", bookCover__" + coverUrl
				+ ", bookPath__" + bookPath + ", title__" + title
				+ ", summary__" + summary + ", ssnum__" + ssid + ", category__"
				+ category + ", issued__" + publishDate + ", pageNum__"
				+ pageNum + ", isbn__" + isbn + ", uploadAutor__" + uploadAuthor
				+ ",  bookType__" + bookType + ", dxid__" + dxid
				+ ", publisher__" + publisher + "]";
	}

	/**
	 * Fills a JSONObject with put calls and returns its text. If put throws a JSONException, the
	 * stack trace is printed and the object built up to that point is still returned.
	 * needGetDownloadUrl is always true. When simple is false, the full summary is added whenever
	 * it is not null.
	 */
	public String toJson(boolean simple) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ssid", ssid + "");
			obj.put("bookName", title);
			obj.put("bookPath", bookPath);
			obj.put("pageNumber", pageNum);
			obj.put("author", author);
			obj.put("publishDate", publishDate);
			obj.put("isbn", isbn);
			obj.put("needGetDownloadUrl", true);
			obj.put("coverUrl", coverUrl);
			if(simple){
				// Example: a 60-character summary becomes its first 47 characters plus "...",
				// which makes 50 characters in all.
				if(summary != null && summary.length() > 50){
					obj.put("summary", summary.substring(0, 47) + "...");
				}
			}else{
				if(summary != null){
					obj.put("summary", summary);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Returns null when text is null or does not parse as a JSON object. optString and optInt give
	 * an empty string or 0 for absent keys, so a parsed object never holds null in the eight
	 * fields set here. ssid, dxid and the remaining fields keep their constructor defaults, with
	 * bookType at -1.
	 */
	public static BookInfo fromJson(String text) {
		BookInfo result = null;

		if (text != null) {
			try {
				JSONObject json = new JSONObject(text);

				result = new BookInfo();
				result.setTitle(json.optString("bookName"));
				result.setAuthor(json.optString("author"));
				result.setPageNum(json.optInt("pageNumber"));
				result.setBookPath(json.optString("bookPath"));
				result.setIsbn(json.optString("isbn"));
				result.setPublishDate(json.optString("publishDate"));
				result.setCoverUrl(json.optString("coverUrl"));
				result.setSummary(json.optString("summary"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
