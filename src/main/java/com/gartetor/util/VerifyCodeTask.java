package com.gartetor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.gartetor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server, off the UI thread, to send a dynamic password (a verify code) to the account, and
 * shows the server's answer. The send button is disabled while the request runs.
 */
public class VerifyCodeTask {

	private final Context context;
	/**
	 * Bound to the main looper, so showAnswer runs on the UI thread whichever thread posts to it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Button sendButton;

	public VerifyCodeTask(Context context) {
		this.context = context;
	}

	public void setSendButton(Button sendButton) {
		this.sendButton = sendButton;
	}

	/** Requests the url; the answer is JSON with "result" (1 sent) and "msg". */
	public void send(final String url) {
		if (sendButton != null) {
			sendButton.setEnabled(false);
		}
		new Thread() {
			@Override
			public void run() {
				// Sent with the session cookies; null when the request fails.
				final String answer = NetworkUtil.getContent(url);
				handler.post(new Runnable() {
					public void run() {
						showAnswer(answer);
					}
				});
			}
		}.start();
	}

	private void showAnswer(String answer) {
		if (sendButton != null) {
			// Re-enabled on every outcome, success or error.
			sendButton.setEnabled(true);
		}
		try {
			if (answer != null) {
				ToastUtils.showToast(context, new JSONObject(answer).getString("msg"));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A failed request, an answer that is not JSON, or an answer without "msg" all give the
		// generic error toast.
		ToastUtils.showToast(context, R.string.network_or_server_error);
	}
}
