/*
 * A block identified by key whose membership test checks each SelectionRange in turn; null ranges,
 * as setBlocks leaves them, contain nothing.
 */
package com.gartetor.scholarship.widget;

import java.util.List;

class SelectionBlock {

    public int key;
	public List<SelectionRange> ranges;
	
	final CalendarDataSource owner;
	
	SelectionBlock(CalendarDataSource ds) {
		owner = ds;
	}
	
	public boolean containsValue(int value) {
		if (ranges != null) {
			for (SelectionRange range : ranges) {
				if (range.contains(value)) {
					return true;
				} 
			}
		}
		return false;
	}
}
