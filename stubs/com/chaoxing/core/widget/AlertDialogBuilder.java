package com.chaoxing.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;

/**
 * Stand-in for the outside core library's alert dialog, written for this project: a Dialog on the
 * customer_dialog layout (title, content area, a positive and a negative button) that is set up
 * by chained calls like a builder and shown or dismissed itself. A button calls its listener and
 * then closes the dialog.
 */
public class AlertDialogBuilder extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final LinearLayout contentLayout;
	private final Button okButton;
	private final Button cancelButton;
	private final View dividerLine;
	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;

	public AlertDialogBuilder(Context context) {
		super(context, ResourceUtil.getStyleId(context, "customer_dialog"));
		setContentView(ResourceUtil.getLayoutId(context, "customer_dialog"));
		titleView = (TextView) findViewById(ResourceUtil.getViewId(context, "tvTitle"));
		contentLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(context, "vContent"));
		okButton = (Button) findViewById(ResourceUtil.getViewId(context, "btnOk"));
		cancelButton = (Button) findViewById(ResourceUtil.getViewId(context, "btnCancel"));
		dividerLine = findViewById(ResourceUtil.getViewId(context, "vDividerLine"));
	}

	public AlertDialogBuilder setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setMessage(int resId) {
		return setMessage(getContext().getString(resId));
	}

	/** Puts the text, in the customer_dialog_message layout, in the content area. */
	public AlertDialogBuilder setMessage(CharSequence message) {
		Context context = getContext();
		TextView messageView = (TextView) LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "customer_dialog_message"), contentLayout, false);
		messageView.setText(message);
		return setView(messageView);
	}

	/** Shows the view in the content area, in place of what was there. */
	public AlertDialogBuilder setView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		contentLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		positiveListener = listener;
		showButton(okButton, textId);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		negativeListener = listener;
		showButton(cancelButton, textId);
		return this;
	}

	private void showButton(Button button, int textId) {
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(this);
		// The line between the buttons shows only when there are two.
		boolean both = okButton.getVisibility() == View.VISIBLE
				&& cancelButton.getVisibility() == View.VISIBLE;
		dividerLine.setVisibility(both ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton && positiveListener != null) {
			positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
		} else if (v == cancelButton && negativeListener != null) {
			negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		dismiss();
	}
}
