package com.gartetor.bookstore.data;

import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.BookStoreUrls;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

/**
 * The OPDS sites the list starts with. They can't be deleted; a site of a type above 0 is a
 * category site of the book store, whose search is the store's category search of that type.
 */
public class DefaultLibraries {

	/**
	 * The second site's search becomes "...category.jspx?type=1&keyWord=%s&page=%d", with the
	 * keyword and page still to fill.
	 */
	private static final OpdsLibraryInfo[] LIBRARIES = {
			library("City Library Books", "http://opds.library.example/catalog", null, 0),
			library("Library Categories", "http://category.opds.library.example/catalog",
					String.format(BookStoreUrls.categoryUrlFormat, "1") + BookStoreUrls.categoryUrlSuffix, 1) };

	private static OpdsLibraryInfo library(String name, String url, String search, int type) {
		// The id is the digest of the url, so a changed url gives a new id, and a copy stored
		// under the old id no longer counts as a default.
		return new OpdsLibraryInfo(name, url, url, HashUtil.digest(url), search, type);
	}

	public static int size() {
		return LIBRARIES.length;
	}

	public static OpdsLibraryInfo get(int index) {
		return LIBRARIES[index];
	}

	/** The default site's index, by its id, or -1 for a site the user added. */
	public static int indexOf(OpdsLibraryInfo library) {
		for (int i = 0; i < LIBRARIES.length; i++) {
			// Sites are compared by code, so a copy read back from the database matches.
			if (LIBRARIES[i].getCode().equals(library.getCode())) {
				return i;
			}
		}
		return -1;
	}
}
