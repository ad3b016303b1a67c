/*
 * Callback that receives the DayCell2 that was clicked.
 */
package com.gartetor.scholarship.widget;

public interface CellTouchListener {

	void onCellClick(DayCell2 dayCell);

}
