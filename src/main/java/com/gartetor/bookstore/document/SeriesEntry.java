package com.gartetor.bookstore.document;

import java.io.Serializable;

/**
 * Serializable, unlike BookInfo, and has no Parcelable support.
 */
public class SeriesEntry extends BookBase implements Serializable {
	public int seriesId;
	public String seriesName;

}
