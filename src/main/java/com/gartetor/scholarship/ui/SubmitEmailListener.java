/*
 * Dialog button handler that calls the activity's transmit with the stored value. When the
 * activity has no email on file, it first reads and checks the address typed into the dialog.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.gartetor.util.EmailUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;

class SubmitEmailListener implements DialogInterface.OnClickListener {

    final NewspaperOneCategoryInfoActivity activity;
    final EditText emailInput;
    final String value;

    SubmitEmailListener(NewspaperOneCategoryInfoActivity activity, EditText emailInput, String value) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String detail = null;
        // With an email on file, detail stays null. An invalid typed address shows a toast and
        // returns without transmitting.
        if (!activity.hasEmail) {
            detail = emailInput.getText().toString();
            if (!EmailUtils.isValidEmail(detail)) {
                ToastUtils.showToast(activity,
                        R.string.please_input_your_email_correctly);
                return;
            }
        }

        activity.transmit(value, detail);
    }
}
