/*
 * Wraps the web view in an activity's layout. The constructor finds it by id, turns on JavaScript
 * and installs one WebViewClient that forwards each page event to the callback, if one is set. The
 * field is read on every event, so setCallback works whether it is called before or after a page
 * loads. The other methods pass straight through to the WebView.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetor.R;

/**
 * Drives the web view (id "webview") of an activity's layout: loads pages with JavaScript on,
 * keeps links inside the view and hands the page events to a {@link BaseWebViewClient}.
 */
public class WebClient {

	private final WebView webView;
	private BaseWebViewClient callback;

	public WebClient(Activity activity) {
		// The activity must already have set a layout containing R.id.webview. Otherwise this
		// yields null and the next line throws NullPointerException.
		webView = (WebView) activity.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (callback != null) {
					callback.onOverridUrlLoading(view, url);
				}
				// Returning false lets the web view load the link itself, whatever the callback
				// does.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (callback != null) {
					callback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (callback != null) {
					callback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (callback != null) {
					callback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (callback != null) {
					callback.onReceivedSslError(view, handler, error);
				} else {
					// With no callback the framework's default handling applies, and that cancels
					// the load.
					super.onReceivedSslError(view, handler, error);
				}
			}
		});
	}

	public void setCallback(BaseWebViewClient callback) {
		this.callback = callback;
	}

	public WebView getWebView() {
		return webView;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	/**
	 * After this the WebView must not be used again.
	 */
	public void destroy() {
		webView.destroy();
	}
}
