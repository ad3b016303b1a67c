package com.gartetor.scholarship.ui;

import android.content.Context;

import com.gartetor.util.SwipeGestureListener;

/**
 * A swipe to the right closes the transfer screen with its result.
 */
class TransferSwipeBackListener extends SwipeGestureListener {

    final BookDocumentTransfer owner;

    TransferSwipeBackListener(BookDocumentTransfer owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        // Unlike the other swipe listeners, this closes through the owner so a result goes back.
        owner.finishWithResult();
    }

}
