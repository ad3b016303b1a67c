package com.renn.rennsdk;

import android.os.Handler;
import android.os.Looper;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the outside Renren SDK's request service, written for this project. It sends nothing
 * out: each feed is kept in {@link #feeds} and answered as accepted on the main thread.
 */
public class RennService {

	/** The feeds received. */
	public static final List<PutFeedParam> feeds = Collections.synchronizedList(new ArrayList<PutFeedParam>());

	public void sendAsynRequest(PutFeedParam param, final RennExecutor.CallBack callBack) throws RennException {
		feeds.add(param);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onSuccess(new RennResponse());
			}
		});
	}
}
