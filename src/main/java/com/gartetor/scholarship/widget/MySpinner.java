package com.gartetor.scholarship.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A drop-down chooser shown as its chosen item's text; a tap opens the items in a popup at the
 * bottom of the parent view, and a choice is reported to the OnViewSelectedListener.
 */
public class MySpinner extends TextView implements View.OnClickListener {

	private DropDownPopup popup;
	private BaseAdapter adapter;
	private View parentView;
	/**
	 * Used only when a parent view is set.
	 */
	private int popGravity = Gravity.BOTTOM;
	private OnFinishListener onShowPopupWindowListener;
	OnViewSelectedListener onViewSelectedListener;

	public MySpinner(Context context) {
		this(context, null);
	}

	public MySpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The popup owns its own list; choices come back through this spinner.
		popup = new DropDownPopup(new ListView(context));
		popup.setOnSelectListener(new SpinnerSelectionListener(this));
		setOnClickListener(this);
	}

	/** The view the popup is shown in; without one the popup drops down below this view. */
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	public void setPopGravity(int gravity) {
		popGravity = gravity;
	}

	/** Told just before the popup shows (the screen hides its keyboard). */
	public void setOnShowPopupWindowListener(OnFinishListener listener) {
		onShowPopupWindowListener = listener;
	}

	public void setOnItemSelectedListener(OnViewSelectedListener listener) {
		onViewSelectedListener = listener;
	}

	/** Shows the adapter's items and the first one as chosen. */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		popup.setAdapter(adapter);
		// With an empty adapter the text stays as it was.
		setSelection(0);
	}

	/** Chooses the item at position without telling the listener. */
	public void setSelection(int position) {
		popup.setSelectedPosition(position);
		setSelectionText(position);
	}

	void setSelectionText(int position) {
		// With no adapter or an out-of-range position the text is left unchanged.
		if (adapter != null && position >= 0 && position < adapter.getCount()) {
			// The item's string form is the text; a null item shows "null".
			setText(String.valueOf(adapter.getItem(position)));
		}
	}

	@Override
	public void onClick(View v) {
		if (onShowPopupWindowListener != null) {
			// Called on every tap, before the popup appears.
			onShowPopupWindowListener.onFinish();
		}
		if (parentView != null) {
			// Shown in the parent with no offset.
			popup.showAt(parentView, popGravity, 0, 0);
		} else {
			popup.showAsDropDown(this);
		}
	}
}
