package com.chaoxing.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the outside reader library's hashing helper, written for this project: short keys
 * for URLs and names (cache file names, ids).
 */
public class HashUtil {

	/** The string's hash code, 0 for null. */
	public static int hash(String s) {
		return s == null ? 0 : s.hashCode();
	}

	/** The MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits. */
	public static String digest(String s) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
