package com.gartetor.bookstore;

/**
 * The addresses of the book store's interfaces. The search paths are format strings: the series id
 * (or the keyword) first, then the page number.
 */
public class BookStoreUrls {

	public static final String HOST = "http://store.m.library.example/apis/store/";

	/** The recommended strip: one series whose books are series entries. */
	public static final String recommendUrl = HOST + "recommend.jspx";

	/** The hot series, each with its first books. */
	public static final String hotSeriesUrl = HOST + "hotSeries.jspx";

	/** The books of a recommended series, by page. */
	public static final String seriesSearchPath = HOST + "series.jspx?seriesId=%s&page=%d";

	/** The books of a hot series ("more"), by page. */
	public static final String categorySearchPath = HOST + "hotSeriesBooks.jspx?seriesId=%s&page=%d";

	/** The books of a category site's category: the book type fills the format, the suffix follows. */
	public static final String categoryUrlFormat = HOST + "category.jspx?type=%s";

	/**
	 * A second format (keyword, then page), appended after the type is filled. The result still
	 * holds %s and %d to fill.
	 */
	public static final String categoryUrlSuffix = "&keyWord=%s&page=%d";
}
