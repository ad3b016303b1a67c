/*
 * Handles the positive button of CloudBookSaver's "added" dialog, opening the bookshelf through
 * the saver whichever button index arrives.
 */
package com.gartetor.cloud;

import android.content.DialogInterface;

class GoToBookshelfListener implements DialogInterface.OnClickListener {

    final CloudBookSaver owner;

    GoToBookshelfListener(CloudBookSaver owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.openBookshelf();
    }

}
