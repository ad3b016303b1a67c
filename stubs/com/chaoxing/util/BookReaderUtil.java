package com.chaoxing.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.chaoxing.document.Book;
import com.chaoxing.widget.ReaderEx4Phone;

import java.io.File;

/**
 * Stand-in for the outside reader library's reader launcher, written for this project: builds the
 * intents that open a shelf book in the reader.
 */
public class BookReaderUtil {

	/** The shelf book's folder. */
	public static File getBookDir(String ssid) {
		return BookFileUtils.getBookDir(BookFileUtils.getHomeFolder(), ssid);
	}

	/** Opens the book's file in the shelf's home folder; null when mustExist and there is no file. */
	public static Intent getReaderIntent(boolean mustExist, Context context, Book book) {
		return getReaderIntentInHome(BookFileUtils.getHomeFolder(), mustExist, context, book);
	}

	/** Opens the book's file in the given home folder; null when mustExist and there is no file. */
	public static Intent getReaderIntentInHome(File homeFolder, boolean mustExist, Context context, Book book) {
		File file = BookFileUtils.getBookFile(homeFolder, book);
		if (mustExist && !file.isFile()) {
			return null;
		}
		Intent intent = new Intent(ReaderConstants.ACTION_OPEN_BOOK, Uri.fromFile(file), context, ReaderEx4Phone.class);
		intent.putExtra("bookInfo", book);
		intent.putExtra("title", book.title);
		return intent;
	}
}
