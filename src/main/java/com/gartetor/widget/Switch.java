package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of the app's screens, the platform's two-state toggle.
 */
public class Switch extends android.widget.Switch {

	/**
	 * All three constructors only forward, so it behaves as the platform Switch does.
	 */
	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The constructor used when a layout inflates the switch.
	 */
	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Switch(Context context) {
		super(context);
	}
}
