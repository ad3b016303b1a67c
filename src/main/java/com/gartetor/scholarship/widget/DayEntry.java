package com.gartetor.scholarship.widget;

class DayEntry {
	
	public int row;
	public int column;
	
	final CalendarGrid grid;
	
	public DayEntry(CalendarGrid cg, int r, int c) {
		grid = cg;
		
		row = r;
		column = c;
	}
	
	/**
	 * Column -1 means only the row is set.
	 */
	public DayEntry(CalendarGrid cg, int r) {
		this(cg, r, -1);
	}
}
