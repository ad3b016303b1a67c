/*
 * A DayCell2 that keeps its CalendarGrid and is given the gray color on construction.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Rect;

class DayCell extends DayCell2 {

	final CalendarGrid grid;
	
	public DayCell(CalendarGrid cg,
			int g, int d, int r,
			Rect cd, float baseline) {
		super(g, d, r, cd, baseline);
		
		grid = cg;
		setColor(android.graphics.Color.GRAY);
	}

}
