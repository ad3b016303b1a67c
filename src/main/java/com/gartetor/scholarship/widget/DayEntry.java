package com.gartetor.scholarship.widget;

class DayEntry {
	
	public int day;
	public int monthOffset;
	
	final CalendarGrid grid;
	
	public DayEntry(CalendarGrid cg, int day, int monthOffset) {
		grid = cg;
		
		this.day = day;
		this.monthOffset = monthOffset;
	}
	
	/**
	 * Month offset -1 means only the day is set.
	 */
	public DayEntry(CalendarGrid cg, int day) {
		this(cg, day, -1);
	}
}
