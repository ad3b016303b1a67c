/*
 * Background thread that submits a document-transfer request for the transfer screen and reports
 * the server's answer through its handler. When no transfer url is cached, it first checks the
 * account for the document and then fetches the url using the screen's detailUrl extra. The url is
 * then normalised, joined with the formatted request parameters and sent. Codes 0 and 1 ask for a
 * verify code; any other code shows the message.
 */
package com.gartetor.scholarship.ui;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.ToastUtils;

class DocumentTransferThread extends Thread {
    final BookDocumentTransfer owner;

    final String documentId;
    final String bookId;
    final String classId;
    final String extra;

    DocumentTransferThread(BookDocumentTransfer owner, String documentId, String bookId, String classId, String extra) {
        this.owner = owner;
        this.documentId = documentId;
        this.bookId = bookId;
        this.classId = classId;
        this.extra = extra;
    }

    @Override
    public void run() {
        // The fetched url is stored on the screen, so later runs skip the account check and the
        // lookup.
        if (StringUtils.isEmpty(owner.transferUrl)) {
            NumberLabel distributeResult = AccountManager.getInstance()
                    .checkAccount(new Object[] { documentId });
            // A number of 0 ends the run with its label. A null result goes on to the url lookup.
            if (distributeResult != null && distributeResult.getNumber() == 0) {
                // 分发失败
                ToastUtils.showToast(owner, distributeResult.getLabel());
                owner.progressDialog.dismiss();
                return;
            }
            String detailUrl = owner.getIntent().getStringExtra("detailUrl");
            owner.transferUrl = ScholarshipApi.getTransferUrl(detailUrl);
            if (StringUtils.isEmpty(owner.transferUrl)) {
                owner.transferHelper.obtainMessage(DocumentTransferHandler.MSG_SHOW_MESSAGE,
                        "获取文献传递地址失败").sendToTarget();
                owner.progressDialog.dismiss();
                return;
            }
        }
        // This runs on every call, including on a url that an earlier run already normalised.
        owner.transferUrl = BookDocumentTransfer.buildDetailUrl(owner.transferUrl);
        
        String transferUrl = owner.transferUrl + String.format(owner.transferApiUrl, bookId, classId,
              owner.switchOn ? 1 : 0, extra);
        NumberLabel result = ScholarshipApi.requestDetail(transferUrl);

        int resultCode = result.getNumber();
        if (resultCode == 0 || resultCode == 1) {
            owner.transferHelper.obtainMessage(DocumentTransferHandler.MSG_ASK_FOR_VERIFY_CODE,
                    result.getLabel()).sendToTarget();
        } else {
            owner.transferHelper.obtainMessage(DocumentTransferHandler.MSG_SHOW_MESSAGE,
                    result.getLabel()).sendToTarget();
        }
    }
}
