package com.chaoxing.download.exception;

import java.io.File;

/**
 * Stand-in for the outside reader library's exception, written for this project: the file is
 * already there and the user chose to keep it.
 */
public class FileExistsException extends DownloadException {

	public FileExistsException(File file) {
		super("file exists: " + file);
	}
}
