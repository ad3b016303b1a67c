package com.gartetor.bookstore.opds;

/**
 * One link of an OPDS feed or entry: its address (made absolute), relation and media type.
 */
public class PageNavi {

	/**
	 * href is public and can be changed after construction; rel and type cannot.
	 */
	public String href;
	private String rel;
	private String type;

	public PageNavi(String href, String rel, String type) {
		this.href = href;
		this.rel = rel;
		this.type = type;
	}

	public String getHref() {
		return href;
	}

	public String getRel() {
		return rel;
	}

	public String getType() {
		return type;
	}
}
