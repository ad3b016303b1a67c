package com.iflytek.cloud;

/**
 * Stand-in for the outside speech library's error codes, written for this project: the codes the
 * stand-in recogniser gives.
 */
public class ErrorCode {
	public static final int SUCCESS = 0;
	/** No network connection to the recognition service. */
	public static final int ERROR_NO_NETWORK = 1;
	/** Nothing was heard. */
	public static final int ERROR_NO_SPEECH = 2;
}
