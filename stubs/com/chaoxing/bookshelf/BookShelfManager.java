package com.chaoxing.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.chaoxing.util.ReaderConstants;
import com.gartetor.ModuleConfig;

/**
 * Stand-in for the outside reader library's bookshelf entry points, written for this project:
 * binding the download service, sign-in before an upload, and the upload and search screens.
 */
public class BookShelfManager {

	private static final BookShelfManager instance = new BookShelfManager();

	public static BookShelfManager getInstance() {
		return instance;
	}

	/** Binds the download service (see {@link com.chaoxing.download.DownloadService}). */
	public boolean bindService(Context context, ServiceConnection connection) {
		Intent intent = new Intent(ReaderConstants.DOWNLOAD_SERVICE_ACTION);
		intent.setPackage(context.getPackageName());
		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	public void unbindService(Context context, ServiceConnection connection) {
		context.unbindService(connection);
	}

	/**
	 * Opens the login screen ({@link ModuleConfig#loginActivityName}) for a result when nobody is
	 * signed in; true when it did.
	 */
	public boolean startLoginIfNeeded(Activity activity, int requestCode) {
		if (AccountManager.getInstance().getUid(activity) != 0) {
			return false;
		}
		activity.startActivityForResult(new Intent().setClassName(activity, ModuleConfig.loginActivityName),
				requestCode);
		return true;
	}

	/** Opens the upload screen that the app names in {@link ReaderConstants#uploadManagerName}. */
	public void startUpload(Context context, Intent intent) {
		intent.setClassName(context, ReaderConstants.uploadManagerName);
		context.startActivity(intent);
	}

	/**
	 * Opens the search of the OPDS library in the intent's "lib"; with a request code of 0 or more
	 * the searched address comes back as the result's "searchPath".
	 */
	public void startSearch(Context context, Intent intent, int requestCode) {
		intent.setClass(context, SearchActivity.class);
		if (requestCode >= 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
}
