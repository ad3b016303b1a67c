package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical container around the view that can be refreshed by pulling; subclasses make that view in
 * createView, and it fills the container.
 */
public abstract class PullToRefreshBaseView extends LinearLayout {
	private View refreshableView;

	public PullToRefreshBaseView(Context context) {
		super(context);
		// createView runs from here, inside this constructor, so a subclass's own fields are not
		// yet set when it is called.
		init(context, null);
	}

	/** The mode (which end of the content can be pulled) is not kept: nothing here reads it. */
	public PullToRefreshBaseView(Context context, int mode) {
		this(context);
	}

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		refreshableView = createView(context, attrs);
		// The view fills the whole container, since it is its only child.
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * Makes the view that is shown and refreshed; called once from the constructor.
	 */
	protected abstract View createView(Context context, AttributeSet attrs);

	public final View getRefreshableView() {
		return refreshableView;
	}
}
