package com.gartetor.scholarship.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A scrolling bar of tabs: its one child is the row of tab views. The chosen tab is underlined and a
 * pressed tab is shaded; choosing a tab tells the OnSelectBarListener onSelected(tab), and when the
 * choice moved from another tab, onDeselected() after it.
 */
public class SelectBar extends HorizontalScrollView {

	/** The indicator under the chosen tab, in the row's coordinates. */
	final Rect indicatorRect = new Rect();
	private final Rect pressedRect = new Rect();
	boolean pressed;
	boolean clicked;
	/** Told by the tabs' click listener. */
	OnSelectBarListener onSelectBarListener;
	private OnSelectBarListener listener;
	private View selectedView;
	private final Paint indicatorPaint = new Paint();
	private final Paint pressedPaint = new Paint();

	public SelectBar(Context context) {
		this(context, null);
	}

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// The pressed shade is the indicator's colour at low alpha (0x33).
		indicatorPaint.setColor(0xFF2E7CD6);
		pressedPaint.setColor(0x332E7CD6);
		// Tabs report to this notifier; the outside listener is the one from
		// setSelectedViewOnClickListener.
		onSelectBarListener = new SelectionNotifier();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The one child must be a ViewGroup of tabs; tabs added after inflation get no listeners.
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setOnClickListener(new SelectBarClickListener(this));
			tabs.getChildAt(i).setOnTouchListener(new SelectBarTouchListener(this));
		}
	}

	public void setSelectedViewOnClickListener(OnSelectBarListener listener) {
		this.listener = listener;
	}

	/** Chooses the tab at index as a tap would. */
	public void select(int index) {
		// An index past the last tab gives null and does nothing.
		View tab = ((ViewGroup) getChildAt(0)).getChildAt(index);
		if (tab != null) {
			// Goes through the tab's own click listener, so the listeners are told as on a tap.
			tab.performClick();
		}
	}

	void setPressedBounds(int left, int right, int top, int bottom) {
		// Arguments come as left, right, top, bottom, unlike Rect.set's left, top, right, bottom.
		pressedRect.set(left, top, right, bottom);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the tabs, so shade and indicator lie on top of them.
		super.dispatchDraw(canvas);
		if (pressed) {
			canvas.drawRect(pressedRect, pressedPaint);
		}
		// Until a tab is chosen the indicator rect is empty and nothing is drawn.
		if (!indicatorRect.isEmpty()) {
			canvas.drawRect(indicatorRect, indicatorPaint);
		}
	}

	/** Passes a tab choice on to the bar's listener. */
	private class SelectionNotifier implements OnSelectBarListener {
		@Override
		public void onSelected(View v) {
			View previous = selectedView;
			// Recorded even when no listener is set, so a later choice compares with it.
			selectedView = v;
			if (listener != null) {
				listener.onSelected(v);
				// Re-choosing the same tab calls only onSelected; a change calls onSelected then
				// onDeselected.
				if (previous != v) {
					listener.onDeselected();
				}
			}
		}

		@Override
		public void onDeselected() {
			if (listener != null) {
				listener.onDeselected();
			}
		}
	}
}
