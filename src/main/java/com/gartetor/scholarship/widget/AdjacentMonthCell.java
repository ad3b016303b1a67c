/*
 * A DayCell2 that keeps a reference to its CalendarGrid and sets a fixed color on construction.
 */
package com.gartetor.scholarship.widget;

import android.graphics.Rect;

class AdjacentMonthCell extends DayCell2 {

	final CalendarGrid grid;
	
	public AdjacentMonthCell(CalendarGrid ym,
			int m, 
			int gi, int ci,
			Rect bounds, float baseline) {
		super(m, gi, ci, bounds, baseline);
		
		grid = ym;
		setColor(0xFFCCCCCC);
	}

}
