package com.gartetor.image.loader;

/**
 * Width and height in pixels that a loaded image is meant to fill; large images are decoded
 * down to about this size.
 */
public class ImageSize {
	/**
	 * Neither size is checked, so zero or negative values pass through unchanged.
	 */
	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
