package com.gartetor;

/**
 * The schemes that mark the links of a book's detail page: a book protocol link to read or shelve
 * the book, and a download protocol link. The rest of the link is the protocol the reader library
 * opens.
 */
public class ProtocolPrefixes {
	/**
	 * The prefixes include the slashes; the protocol is everything after them.
	 */
	public static final String BOOK_PROTOCOL = "book://";
	public static final String DOWNLOAD_PROTOCOL = "bookdownload://";
}
