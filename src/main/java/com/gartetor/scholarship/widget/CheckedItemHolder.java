package com.gartetor.scholarship.widget;

import android.widget.CheckedTextView;

/**
 * Holder for a checked list item view.
 */
class CheckedItemHolder {
	
	/**
	 * Holds the checked view of one row along with its adapter.
	 */
	CheckedTextView checkedView;
	
	final CheckedItemAdapter adapter;
	CheckedItemHolder(CheckedItemAdapter adp) {
		adapter = adp;		
	}
	
}
