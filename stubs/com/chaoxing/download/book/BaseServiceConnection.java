package com.chaoxing.download.book;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the outside reader library's service connection, written for this project: binds
 * the app's service that answers {@link #getServiceAction()} and knows whether it is connected.
 */
public abstract class BaseServiceConnection implements ServiceConnection {

	protected Context context;
	private boolean connected;

	protected abstract String getServiceAction();

	public boolean bind(Context context) {
		this.context = context;
		Intent intent = new Intent(getServiceAction());
		intent.setPackage(context.getPackageName());
		return context.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbind() {
		if (context != null) {
			context.unbindService(this);
		}
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		connected = true;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		connected = false;
	}
}
