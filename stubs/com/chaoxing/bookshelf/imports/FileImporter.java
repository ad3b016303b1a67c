package com.chaoxing.bookshelf.imports;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the outside reader library's file importer, written for this project: copies a file
 * (a cached book or cover) into a shelf folder.
 */
public class FileImporter {

	/** Copies the file into the folder under the name; false when it cannot. */
	public boolean importFile(File file, File dir, String name) {
		try {
			dir.mkdirs();
			Files.copy(file.toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
