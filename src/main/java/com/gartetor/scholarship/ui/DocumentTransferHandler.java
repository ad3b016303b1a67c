/*
 * Shows transfer results on the transfer screen. Both message codes close its progress dialog and
 * show the text in obj, so they differ only in their code.
 */
package com.gartetor.scholarship.ui;

import android.os.Handler;
import android.os.Message;

class DocumentTransferHandler extends Handler {

    final static int MSG_SHOW_MESSAGE = 2;
    /**
     * These codes match those sent by DocumentTransferThread; any other code is ignored.
     */
    final static int MSG_ASK_FOR_VERIFY_CODE = 1;

    final BookDocumentTransfer owner;

    DocumentTransferHandler(BookDocumentTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String message = null;
        switch (msg.what) {
        case MSG_SHOW_MESSAGE:
            owner.progressDialog.dismiss();
            message = (String) msg.obj;
            owner.showMessage(message);
            break;
        case MSG_ASK_FOR_VERIFY_CODE:
            owner.progressDialog.dismiss();
            message = (String) msg.obj;
            owner.showMessage(message);
            break;
        }
    }
}
