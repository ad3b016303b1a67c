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
	/** Pull from the top to refresh. */
	private static final int MODE_PULL_DOWN_TO_REFRESH = 1;

	/** Which end of the content can be pulled. */
	private final int mode;
	private View refreshableView;

	public PullToRefreshBaseView(Context context) {
		this(context, MODE_PULL_DOWN_TO_REFRESH);
	}

	public PullToRefreshBaseView(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mode = MODE_PULL_DOWN_TO_REFRESH;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		refreshableView = createView(context, attrs);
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
