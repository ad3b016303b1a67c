package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.util.ToastUtils;

/**
 * The ISBN lookup's entry in place of the barcode scanner, which the app does not have: asks for an
 * ISBN and looks it up with BookSearchLoader off the main thread; the loader opens the result.
 */
public class ISBNInputDialog implements DialogInterface.OnClickListener {

	private final Activity activity;
	private final EditText isbnInput;

	public static void show(Activity activity) {
		// The constructor shows the dialog; the dialog's button keeps this instance reachable.
		new ISBNInputDialog(activity);
	}

	private ISBNInputDialog(Activity activity) {
		this.activity = activity;
		isbnInput = new EditText(activity);
		isbnInput.setHint(R.string.input_isbn);
		// Only the number keyboard is offered.
		isbnInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(activity).setTitle(R.string.barcode_scanner).setView(isbnInput)
				.setPositiveButton(R.string.submit, this).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Blank input only shows a toast and starts no search.
		final String isbn = isbnInput.getText().toString().trim();
		if (isbn.length() == 0) {
			ToastUtils.showToast(activity, R.string.please_input_isbn);
			return;
		}
		// The search goes to the network, so it runs off the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					// The user id is read when Submit is tapped.
					new BookSearchLoader(activity).searchBooks(isbn, AccountManager.getInstance().getUserId());
				} catch (Exception e) {
					// Nothing was found to open.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Any exception counts as no result; the toast must be shown on the UI
							// thread.
							ToastUtils.showToast(activity, R.string.isbn_no_result);
						}
					});
				}
			}
		}.start();
	}
}
