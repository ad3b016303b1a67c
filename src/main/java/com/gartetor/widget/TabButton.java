package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A tab's indicator: its label with an icon above it, both following the tab's selected state.
 */
public class TabButton extends TextView {

	/**
	 * All three constructors only forward; look and icon come from the layout and style.
	 */
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The constructor used when a layout inflates the button.
	 */
	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabButton(Context context) {
		super(context);
	}
}
