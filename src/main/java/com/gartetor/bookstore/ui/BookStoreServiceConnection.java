/*
 * Passes the bound service's binder to the BookshelfServiceManager singleton once the connection
 * is made. Disconnection is ignored, and the stored activity is not read here.
 */
package com.gartetor.bookstore.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chaoxing.bookshelf.BookshelfServiceManager;

class BookStoreServiceConnection implements ServiceConnection {

	final BookStoreActivity activity;

	BookStoreServiceConnection(BookStoreActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		BookshelfServiceManager.getInstance().setService(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
