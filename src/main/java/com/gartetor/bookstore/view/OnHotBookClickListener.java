/*
 * Callback through which TitleHorizonScrollView reports the series whose more button was pressed.
 */
package com.gartetor.bookstore.view;

import com.gartetor.bookstore.document.SeriesInfo;

public interface OnHotBookClickListener {
	public abstract void onHotBookClick(SeriesInfo series);
}
