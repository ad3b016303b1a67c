/*
 * Carries out a document transfer for BookDetailFragment on a worker thread. It reports through
 * handler messages: 1 with the server label on success, and 2 with a label or a fixed message on
 * failure. It first makes sure a transfer link exists in fragment.mfUrl, then sends the part of
 * that link from the title key onward together with the verification code.
 */
package com.gartetor.scholarship.ui;

import android.os.Message;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.scholarship.api.ScholarshipApi;

class TransferThread extends Thread {
	
	final BookDetailFragment fragment;
	
	final String email;
	
	final String verifyCode;
	
	TransferThread(BookDetailFragment fragment, String email, String verifyCode) {
		this.fragment = fragment;
		this.email = email;
		this.verifyCode = verifyCode;
	}

	@Override
	public void run() {
		if(StringUtils.isEmpty(fragment.mfUrl)){
			// With no cached link the account is checked first; a number of 0 ends the transfer
			// with its label as the failure message.
			NumberLabel numberLabel = fragment.accountManager.checkAccount(new Object[]{email});
			if (numberLabel.getNumber() == 0) {
				Message message = fragment.handler.obtainMessage(2, numberLabel.getLabel());
				message.sendToTarget();
				return;
			}
			// Fetched from the detail URL that DetailRequestThread stored, and kept on the
			// fragment so later transfers reuse it.
			fragment.mfUrl = ScholarshipApi.getTransferUrl(fragment.detailUrl);
			if(StringUtils.isEmpty(fragment.mfUrl)){
				Message message = fragment.handler.obtainMessage(2, "咨询提交失败！");
				message.sendToTarget();
				return;
			}
		}
		if (!StringUtils.isEmpty(fragment.mfUrl) && fragment.mfUrl.contains(JournalDetailActivity.mfTitleKey)) {
			// If the key were K and mfUrl were p?a=1&K=t, the request tail would be
			// K=t&mf.verifycode=1234.
			String base = fragment.mfUrl.substring(fragment.mfUrl.indexOf(JournalDetailActivity.mfTitleKey));
			base += "&mf.verifycode=" + verifyCode;
			NumberLabel numberLabel = ScholarshipApi.requestDetail(ScholarshipUrls.TRANSFER_URL + base);
			int code = numberLabel.getNumber();
			// Codes 0 and 1 both count as success.
			if (code == 0 || code == 1) {
				Message message = fragment.handler.obtainMessage(1, numberLabel.getLabel());
				message.sendToTarget();
			} else {
				Message message = fragment.handler.obtainMessage(2, numberLabel.getLabel());
				message.sendToTarget();
			}
		}else {
			Message message = fragment.handler.obtainMessage(2, "咨询提交失败！");
			message.sendToTarget();
		}
	}

}
