/*
 * A DayCell2 that keeps its CalendarGrid and sets a fixed color on construction.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Rect;

class MarkedDayCell extends DayCell2 {

	final CalendarGrid grid;
	
	public MarkedDayCell(CalendarGrid cg,
			int g, int d, int r,
			Rect cd, float baseline) {
		super(g, d, r, cd, baseline);
		
		grid = cg;
		setColor(0xFF0096C8);
	}

}
