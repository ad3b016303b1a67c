/*
 * Checks the transfer dialog's input and starts a newspaper transfer. When the activity's email is
 * locked, the email stays null and only the verification code is checked. Otherwise an invalid
 * address shows a toast and returns without starting. An empty code shows a toast instead of
 * calling startTransfer.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.gartetor.util.EmailUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;

class EmailCaptchaDialogListener implements DialogInterface.OnClickListener {
    final SearchNewspaperActivity activity;
    final EditText emailInput;
    final String keyword;

    EmailCaptchaDialogListener(SearchNewspaperActivity activity, EditText emailInput, String keyword) {
        this.activity = activity;
        this.emailInput = emailInput;
        this.keyword = keyword;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String email = null;
        // The code is read before the email check but is only used once that check has passed.
        String captcha = activity.transferDialog.getVerifyCode();
        if (!activity.emailLocked) {
            email = emailInput.getText().toString();
            if (!EmailUtils.isValidEmail(email)) {
                ToastUtils.showToast(activity, R.string.please_input_your_email_correctly);
                return;
            }
        }

        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.showToast(activity, "请输入验证码");
        } else {
            activity.startTransfer(keyword, email, captcha);
        }
    }
}
