/*
 * Dialog button handler that opens the bookshelf through the fragment, whichever button index it
 * receives.
 */
package com.gartetor.bookstore.ui;

import android.content.DialogInterface;

class GoToShelfClickListener implements DialogInterface.OnClickListener
{

	final BookListFragment fragment;
	
	GoToShelfClickListener(BookListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.openShelf();
	}

}
