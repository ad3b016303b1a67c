package com.chaoxing.document;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the outside reader library's book record, written for this project: one book of
 * the shelf, as the shelf database stores it and as screens hand it to each other.
 */
public class Book implements Parcelable {

	/** File extensions; a book's type is its index here. */
	public static final String[] exts = { ".pdz", ".epub", ".pdg", ".umd", ".txt", ".ebk", ".doc", ".ppt",
			".xls", ".docx", ".pptx", ".xlsx", ".pdf" };

	public String ssid;
	public String title;
	public String author;
	public String publisher;
	public String publishdate;
	public int pageNum;
	public int book_source;
	public String cover;
	public String subject;
	public int bookType;
	public String bookProtocol;
	public String pdzUrl;
	public String classify;
	public String md5;
	/** 1 once the book file is downloaded. */
	public int completed;
	public int fromType;
	/** The book file, where it is not the shelf's own place for it. */
	public String bookPath;

	public Book() {
	}

	/** The type of a file extension (with its dot, any case), or -1 for an unknown one. */
	public static int getBookType(String ext) {
		for (int i = 0; i < exts.length; i++) {
			if (exts[i].equalsIgnoreCase(ext)) {
				return i;
			}
		}
		return -1;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setSsid(int ssid) {
		this.ssid = String.valueOf(ssid);
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getDescription() {
		return subject;
	}

	public String getBookPath() {
		return bookPath;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getCompleted() {
		return completed;
	}

	/** The book as request parameters, for the usage log. */
	public List<NameValuePair> toNameValuePairs() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("ssid", ssid));
		list.add(new BasicNameValuePair("title", title));
		list.add(new BasicNameValuePair("author", author));
		list.add(new BasicNameValuePair("publisher", publisher));
		list.add(new BasicNameValuePair("publishdate", publishdate));
		list.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		list.add(new BasicNameValuePair("bookType", String.valueOf(bookType)));
		list.add(new BasicNameValuePair("book_source", String.valueOf(book_source)));
		list.add(new BasicNameValuePair("subject", subject));
		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(title);
		dest.writeString(author);
		dest.writeString(publisher);
		dest.writeString(publishdate);
		dest.writeInt(pageNum);
		dest.writeInt(book_source);
		dest.writeString(cover);
		dest.writeString(subject);
		dest.writeInt(bookType);
		dest.writeString(bookProtocol);
		dest.writeString(pdzUrl);
		dest.writeString(classify);
		dest.writeString(md5);
		dest.writeInt(completed);
		dest.writeInt(fromType);
		dest.writeString(bookPath);
	}

	public static final Parcelable.Creator<Book> CREATOR = new Parcelable.Creator<Book>() {
		@Override
		public Book createFromParcel(Parcel in) {
			Book b = new Book();
			b.ssid = in.readString();
			b.title = in.readString();
			b.author = in.readString();
			b.publisher = in.readString();
			b.publishdate = in.readString();
			b.pageNum = in.readInt();
			b.book_source = in.readInt();
			b.cover = in.readString();
			b.subject = in.readString();
			b.bookType = in.readInt();
			b.bookProtocol = in.readString();
			b.pdzUrl = in.readString();
			b.classify = in.readString();
			b.md5 = in.readString();
			b.completed = in.readInt();
			b.fromType = in.readInt();
			b.bookPath = in.readString();
			return b;
		}

		@Override
		public Book[] newArray(int size) {
			return new Book[size];
		}
	};
}
