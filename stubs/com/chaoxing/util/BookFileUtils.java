package com.chaoxing.util;

import com.chaoxing.bookshelf.storage.BookShelfHome;
import com.chaoxing.document.Book;

import java.io.File;

/**
 * Stand-in for the outside reader library's book file paths, written for this project. Each shelf
 * book has a folder named by its ssid in the shelf's home folder, holding the book file (ssid plus
 * the type's extension) and its cover (Cover.jpg).
 */
public class BookFileUtils {

	/** The shelf's home folder, {@link ReaderConstants#homeFolder}, set here on first use. */
	public static synchronized File getHomeFolder() {
		if (ReaderConstants.homeFolder == null) {
			ReaderConstants.homeFolder = new File(BookShelfHome.getHomeDir(), ReaderConstants.homeFolderName);
		}
		return ReaderConstants.homeFolder;
	}

	/** The book's folder in the given home folder. */
	public static File getBookDir(File homeFolder, String ssid) {
		return new File(homeFolder, ssid);
	}

	/** The book's file in the given home folder: its own path where it has one. */
	public static File getBookFile(File homeFolder, Book book) {
		if (book.bookPath != null && book.bookPath.length() > 0) {
			return new File(book.bookPath);
		}
		int type = book.bookType >= 0 && book.bookType < Book.exts.length ? book.bookType : 0;
		return new File(getBookDir(homeFolder, book.ssid), book.ssid + Book.exts[type]);
	}

	public static File getBookFile(Book book) {
		return getBookFile(getHomeFolder(), book);
	}

	/** The file of a book of the first type by its ssid. */
	public static File getBookFile(String ssid) {
		return new File(getBookDir(getHomeFolder(), ssid), ssid + Book.exts[0]);
	}

	public static File getCoverFile(String ssid) {
		return new File(getBookDir(getHomeFolder(), ssid), "Cover.jpg");
	}

	public static File getCoverFile(Book book) {
		return getCoverFile(book.ssid);
	}
}
