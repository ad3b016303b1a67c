package com.chaoxing.bookshelf;

import android.os.IBinder;

/**
 * Stand-in for the outside reader library's holder of the bookshelf service, written for this
 * project: keeps the binder of the download service that a screen bound.
 */
public class BookshelfServiceManager {

	private static final BookshelfServiceManager instance = new BookshelfServiceManager();

	private IBinder service;

	public static BookshelfServiceManager getInstance() {
		return instance;
	}

	public void setService(IBinder service) {
		this.service = service;
	}
}
