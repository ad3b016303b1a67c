package com.gartetor.bookstore;

/**
 * Small helpers of the book store and cloud screens.
 */
public class BookstoreUtils {

	/** The current time in seconds since 1970. */
	public static int getCurrentTime() {
		// Seconds, not milliseconds, fit an int: for example, 1,700,000,000,000 ms / 1000 =
		// 1,700,000,000, under 2,147,483,647.
		return (int) (System.currentTimeMillis() / 1000);
	}
}
