package com.renn.rennsdk;

/**
 * Stand-in for the outside Renren SDK's request executor, written for this project: only its
 * callback type is used.
 */
public class RennExecutor {

	/** Told how a request ended. */
	public interface CallBack {
		void onSuccess(RennResponse response);

		void onFailed(String errorCode, String errorMessage);
	}
}
