/*
 * Posted task that dismisses the detail fragment's progress dialog when it runs.
 */
package com.gartetor.bookstore.ui;

class DismissDialogRunnable implements Runnable {
	final BookDetailFragment owner;

	DismissDialogRunnable(BookDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.progressDialog.dismiss();
	}
}
