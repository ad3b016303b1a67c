/*
 * Computes a file's MD5 by streaming the file through MessageDigest in 8 KB chunks and turning the
 * 16-byte digest into hex with toHex.
 */
package com.gartetor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of files.
 */
public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * The MD5 of the file's content as 32 lower-case hex digits, or null when the file cannot be
	 * read.
	 */
	public static String getFileMd5(File file) {
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// Reading in chunks keeps memory fixed, whatever the file's size.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			return toHex(digest.digest());
		} catch (IOException e) {
			// A missing or unreadable file, or a read error partway through, returns null; the
			// finally block still closes the stream.
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static String toHex(byte[] bytes) {
		// Two hex characters per byte, so MD5's 16 bytes give 32 characters.
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The high nibble comes first. The & 0xf drops the sign bits that the shift keeps, so
			// byte -1 (0xff) gives "ff" rather than an out-of-range index, and byte 0x0a gives
			// "0a".
			chars[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
			chars[i * 2 + 1] = HEX[bytes[i] & 0xf];
		}
		return new String(chars);
	}
}
