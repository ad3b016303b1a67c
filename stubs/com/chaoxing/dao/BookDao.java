package com.chaoxing.dao;

import com.chaoxing.document.Book;

import java.util.List;

/**
 * Stand-in for the outside reader library's book store, written for this project: the details of
 * every book the app has met, keyed by ssid, whether on the shelf or not.
 */
public interface BookDao {

	boolean exist(String ssid);

	void insertIfNotExist(Book book);

	/** The books whose file has this MD5. */
	List<Book> getByMd5(String md5);

	void updateMd5(String ssid, String md5);
}
