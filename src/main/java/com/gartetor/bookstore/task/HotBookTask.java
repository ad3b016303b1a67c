package com.gartetor.bookstore.task;

import com.gartetor.bookstore.BookStoreUrls;
import com.gartetor.task.TaskListener;

/**
 * Loads the recommended strip: the store's one recommended series, whose items are series entries.
 */
public class HotBookTask extends HotBookLoadTask {

	public HotBookTask(TaskListener listener) {
		// Parsed exactly like the hot series, only read from the recommend address.
		super(listener, BookStoreUrls.recommendUrl);
	}
}
