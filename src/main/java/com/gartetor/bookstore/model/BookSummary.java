package com.gartetor.bookstore.model;

import com.gartetor.bookstore.opds.PageNavi;

/**
 * One entry of an OPDS feed: a sub-catalogue, a book, or a login, logout or register link.
 */
public class BookSummary {

	private String title;
	private String author;
	private String summary;
	private String publisher;
	private String publishDate;
	/** The entry's own link (the first one that is no picture). */
	private PageNavi link;
	/** The book's acquisition link; for other entries the same as link. */
	private PageNavi acquisitionLink;
	/**
	 * The first image link, replaced by any link whose rel ends in "thumbnail".
	 */
	private PageNavi coverLink;

	/** Set from the acquisition address by the site screen; a book without it is not downloaded. */
	public String ssid;
	/** 1 while the book's file address is being resolved, else 0. */
	public int downloadState;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	/**
	 * After OpdsRequest.toItem, link and acquisitionLink are both null or both set.
	 */
	public PageNavi getLink() {
		return link;
	}

	public void setLink(PageNavi link) {
		this.link = link;
	}

	public PageNavi getAcquisitionLink() {
		return acquisitionLink;
	}

	public void setAcquisitionLink(PageNavi acquisitionLink) {
		this.acquisitionLink = acquisitionLink;
	}

	public PageNavi getCoverLink() {
		return coverLink;
	}

	public void setCoverLink(PageNavi coverLink) {
		this.coverLink = coverLink;
	}
}
