/*
 * Callback receiving the library whose delete button was clicked.
 */
package com.gartetor.bookstore.ui;

import com.gartetor.bookstore.document.OpdsLibraryInfo;

public interface LibraryDeleteListener {
	
	void onLibraryDelete(OpdsLibraryInfo libraryInfo);
	
}
