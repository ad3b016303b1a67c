package com.renn.rennsdk.exception;

/**
 * Stand-in for the outside Renren SDK's request error, written for this project.
 */
public class RennException extends Exception {

	public RennException(String message) {
		super(message);
	}
}
