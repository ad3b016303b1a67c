package com.iflytek.cloud;

/**
 * Stand-in for the outside speech library's recognition result, written for this project: the
 * heard text as plain text.
 */
public class RecognizerResult {
	private final String text;

	public RecognizerResult(String text) {
		this.text = text;
	}

	public String getResultString() {
		return text;
	}
}
