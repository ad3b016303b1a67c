/*
 * Callback receiving a chosen position, as fired by DropDownPopup's row clicks.
 */
package com.gartetor.scholarship.widget;

public interface OnPositionSelectListener {
	public void onPositionSelected(int position);
}
