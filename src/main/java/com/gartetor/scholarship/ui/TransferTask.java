package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

/**
 * After the loading task ends, closes the transfer screen with its result.
 */
class TransferTask extends SwipeGestureListener {

    final BookDocumentTransfer owner;

    TransferTask(BookDocumentTransfer owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        owner.finishWithResult();
    }

}
