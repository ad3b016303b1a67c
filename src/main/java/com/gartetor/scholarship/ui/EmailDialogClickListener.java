package com.gartetor.scholarship.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.gartetor.scholarship.R;
import com.gartetor.util.EmailUtils;
import com.gartetor.util.ToastUtils;

/**
 * Checks the email and verify code before a transfer starts. With a bound email, the email check
 * is skipped and the email is passed as null.
 */
class EmailDialogClickListener implements DialogInterface.OnClickListener {

    final SearchThesisActivity activity;
    final EditText emailInput;

    EmailDialogClickListener(SearchThesisActivity activity, EditText emailInput) {
        this.activity = activity;
        this.emailInput = emailInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String code = activity.transferDialog.getVerifyCode();
        String email = null;
        if (!activity.hasBoundEmail) {
            email = emailInput.getText().toString();
            // The email check runs first, so an empty code is only reported once the email is
            // valid.
            if (!EmailUtils.isValidEmail(email)) {
                ToastUtils.showToast(activity, R.string.please_input_your_email_correctly);
                return;
            }
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(activity, "请输入验证码");
            return;
        }

        activity.startTransfer(email, code);
    }

}
