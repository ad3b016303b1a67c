/*
 * When the dialog it is set on closes, the transfer screen's verify code image is reloaded and its
 * input is cleared.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class TransferDismissListener implements DialogInterface.OnDismissListener {

    final BookDocumentTransfer owner;

    TransferDismissListener(BookDocumentTransfer owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.verifyCodeHelper.refresh();
    }

}
