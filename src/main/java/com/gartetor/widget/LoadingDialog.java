package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.gartetor.core.R;

/**
 * Dialog with a spinning progress and a message, shown while a task runs.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	/**
	 * @param theme a dialog style, such as customer_dialog
	 */
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		// The layout must be set before the lookup below, or findViewById finds no message view.
		setContentView(R.layout.loading_dialog);
		messageView = (TextView) findViewById(R.id.tvLoadingMessage);
	}

	/**
	 * Both setters may be called while the dialog shows; the text changes in place.
	 */
	public void setMessage(int resId) {
		messageView.setText(resId);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}
