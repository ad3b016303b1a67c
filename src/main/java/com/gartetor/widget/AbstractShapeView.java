package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the animated shape views drawn behind the speech button; a ShapeViewListener is told about
 * the view through this type.
 */
public abstract class AbstractShapeView extends View {

	/**
	 * These are the constructors that layout inflation and code use, so subclasses can be placed
	 * in layouts.
	 */
	public AbstractShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractShapeView(Context context) {
		super(context);
	}
}
