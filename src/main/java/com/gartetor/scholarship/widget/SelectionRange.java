/*
 * An inclusive int range: with start 3 and end 5, contains is true for 3, 4 and 5.
 */
package com.gartetor.scholarship.widget;

class SelectionRange {

    public int start;
    public int end;
    
    final CalendarDataSource owner;
    
    SelectionRange(CalendarDataSource ds) {
    	owner = ds;
    }
    
    public boolean contains(int value) {
    	if (value >= start && value <= end) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
