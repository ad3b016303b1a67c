package com.gartetor.image.loader;

/**
 * Why an image load failed: the image could not be fetched or read, or what was read is no image.
 */
public enum FailReason {
	/**
	 * Also reported for a null URI, a missing file, a failed download and a missing cache folder.
	 */
	IO_ERROR,
	/**
	 * The file exists, but BitmapFactory gave no bitmap for it.
	 */
	DECODING_ERROR
}
