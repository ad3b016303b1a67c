package com.chaoxing.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.chaoxing.core.ResourceUtil;

/**
 * Stand-in for the outside reader library's path handler, written for this project: on the main
 * thread it hands a resolved link ({@link #obtainResponse}) to {@link #proccesPathResponse}, and
 * shows the failure that a result code of {@link PathRequestActivity} stands for.
 */
public abstract class PathHandler extends Handler {

	/** The path server could not be reached. */
	public static final int RESULT_NETWORK_ERROR = 2;
	/** The path server knows no such book. */
	public static final int RESULT_NOT_FOUND = 3;

	private static final int MSG_RESPONSE = 100;

	protected Context context;

	public PathHandler() {
		super(Looper.getMainLooper());
	}

	public PathHandler setContext(Context context) {
		this.context = context;
		return this;
	}

	protected abstract void proccesPathResponse(String bookProtocol, PathResponse response);

	/** A message that gives the link's answer to {@link #proccesPathResponse}. */
	public Message obtainResponse(String bookProtocol, PathResponse response) {
		Message msg = obtainMessage(MSG_RESPONSE, response);
		msg.getData().putString("bookProtocol", bookProtocol);
		return msg;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_RESPONSE) {
			proccesPathResponse(msg.getData().getString("bookProtocol"), (PathResponse) msg.obj);
		} else if (context != null && (msg.what == RESULT_NETWORK_ERROR || msg.what == RESULT_NOT_FOUND)) {
			String name = msg.what == RESULT_NETWORK_ERROR ? "path_error_network" : "path_error_not_found";
			Toast.makeText(context, ResourceUtil.getStringId(context, name), Toast.LENGTH_SHORT).show();
		}
	}
}
