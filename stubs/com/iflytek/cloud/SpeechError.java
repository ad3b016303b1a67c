package com.iflytek.cloud;

/**
 * Stand-in for the outside speech library's error, written for this project: a code and its text.
 */
public class SpeechError extends Exception {
	private final int errorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	/** The error text, with its code when asked for. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "（错误码：" + errorCode + "）" : getMessage();
	}
}
