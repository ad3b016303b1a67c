package com.gartetor.util;

import java.util.regex.Pattern;

/**
 * Checks of e-mail addresses and mobile phone numbers typed by the user.
 */
public class EmailUtils {

	private static final Pattern EMAIL = Pattern
			.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** Mainland mobile numbers: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/** True when the text is an e-mail address. */
	public static boolean isValidEmail(String email) {
		// Surrounding spaces are trimmed before matching; null gives false.
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	/** True when the text is a mobile phone number. */
	public static boolean isPhoneNumber(String number) {
		return number != null && PHONE.matcher(number.trim()).matches();
	}
}
