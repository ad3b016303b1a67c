/*
 * Shared base for store items. It holds a numeric type, a cover URL and a title, and subclasses
 * read and write these protected fields directly when they serialize.
 */
package com.gartetor.bookstore.document;

public abstract class BookBase {
	protected int type;
	protected String coverUrl;
	protected String title;

	public void setType(int type) {
		this.type = type;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
