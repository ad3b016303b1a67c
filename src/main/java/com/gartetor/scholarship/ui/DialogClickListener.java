/*
 * Pressing any button of the dialog it is set on sends the user to the bookshelf through the
 * detail fragment.
 */
package com.gartetor.scholarship.ui;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    
    final BookDetailFragment2 owner;
    
    DialogClickListener(BookDetailFragment2 owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.gotoBookshelf();
    }

}
