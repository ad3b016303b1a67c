/*
 * Handles the submit button of the transfer dialog by checking the input and then starting the
 * transfer on the fragment. The email is read and validated only when emailRequired is false,
 * which is what showTransferDialog passes when the transfer link carries no email; otherwise mail
 * stays null.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.gartetor.scholarship.R;
import com.gartetor.util.EmailUtils;
import com.gartetor.util.ToastUtils;

class TransferConfirmListener implements DialogInterface.OnClickListener {
	
	final BookDetailFragment fragment;
	
	final boolean emailRequired;
	
	final EditText emailInput;
	
	TransferConfirmListener(BookDetailFragment fragment, boolean emailRequired, EditText emailInput) {
		this.fragment = fragment;
		this.emailRequired = emailRequired;
		this.emailInput = emailInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The code comes from the helper that showTransferDialog stored on the fragment.
		String verifyCode = fragment.verifyDialog.getVerifyCode();
		String mail = null;
		if (!emailRequired) {
			mail = emailInput.getText().toString();
			if (!EmailUtils.isValidEmail(mail)) {
				ToastUtils.showToast(fragment.getActivity(), R.string.please_input_your_email_correctly);
				return;
			}
		}
		// An empty code shows a toast and does not start a transfer.
		if (TextUtils.isEmpty(verifyCode)) {
			ToastUtils.showToast(fragment.getActivity(), "请输入验证码");
		}else {
			fragment.startTransfer(mail, verifyCode);
		}
	}

}
