package com.chaoxing.download.exception;

import java.io.IOException;

/**
 * Stand-in for the outside reader library's download refusal, written for this project: the
 * download did not run because what it would fetch is already there.
 */
public class DownloadException extends IOException {

	public DownloadException(String message) {
		super(message);
	}
}
