/*
 * Callback that receives the list position of a row whose delete button was tapped.
 */
package com.gartetor.scholarship.ui;

public interface OnDeleteListener {
	void onDelete(int position);
}
