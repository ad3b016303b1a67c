/*
 * Mutable holder for a series: its id, title, name, summary and BookBase items.
 */
package com.gartetor.bookstore.document;

import java.util.List;

public class SeriesInfo {
	
	public List<BookBase> books;
	public String seriesTitle;
	public String summary;
	public String name;
	public int seriesId;
}
