/*
 * Activity that shows the page named by the intent's "url" extra in a WebClient. onCreate runs its
 * hooks in a fixed order: setupContentView, initViews, client creation, onWebClientReady, the
 * gesture detector, and then the URL load. Subclasses can therefore rely on the layout existing
 * before the client and the client existing before the load. Loads go through handler as message
 * 1, so loadUrl can be called from any thread while the load itself runs on the main looper.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.ResourceUtil;
import com.gartetor.util.Logger;

public class WebViewer extends BaseActivity {
	private final String TAG = WebViewer.class.getSimpleName();
	
	public WebClient webClient;
	
	protected GestureDetector gestureDetector;
	
	public String url;
	
	/**
	 * Created during construction on the main thread, so it is bound to the main looper.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				webClient.loadUrl((String) msg.obj);
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupContentView();
		initViews();
		webClient = new WebClient(this);
		onWebClientReady();
		initGestureDetector();

		loadUrlFromIntent();
	}
	
	public void onWebClientReady() {
	}

	public void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new SimpleOnGestureListener() {

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return true;
			}

		});
	}
	
	protected void setupContentView() {
		setContentView(ResourceUtil.getResId(this, "layout", "webviewer"));
	}
	
	protected void loadUrlFromIntent() {
		url = getIntent().getStringExtra("url");
		loadUrl(url);
	}
	
	public void loadUrl(String url) {
		handler.obtainMessage(1, url).sendToTarget();
	}
	
	protected void postMessageWithText(String methodName) {
		handler.obtainMessage(2, methodName).sendToTarget();
	}

	protected void initViews() {}
	
	protected void goBackOrFinish() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			finish();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.debug(TAG, "onResume");
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
	
	@Override
	public void onBackPressed() {
		goBackOrFinish();
	}
	
	@Override
	protected void onDestroy() {
		Logger.debug(TAG, "onDestroy");
		super.onDestroy();
		// The client is created in onCreate, so it exists when it is destroyed here after
		// super.onDestroy.
		webClient.destroy();
	}
	
}
