/*
 * Base screen with one web view, whose page events become overridable methods on the activity.
 * onCreate builds a WebClient and then replaces the client it installed. WebClient.setCallback
 * therefore has no effect here, and link clicks fall to the default WebViewClient, which loads
 * them in the view.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetor.R;

/**
 * Screen holding one web view; subclasses load a page through webViewHolder and override the
 * page events they want.
 */
public class WebViewActivity extends Activity {

	protected WebClient webViewHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);
		webViewHolder = new WebClient(this);
		// Only one WebViewClient is active at a time, so this replaces the forwarding client that
		// WebClient's constructor set.
		webViewHolder.getWebView().setWebViewClient(new WebViewClient() {

			@Override
			public void onLoadResource(WebView view, String url) {
				// These hooks do nothing by default, except onReceivedSslError, so a subclass
				// overrides only the events it needs.
				WebViewActivity.this.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				WebViewActivity.this.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				WebViewActivity.this.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				WebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				WebViewActivity.this.onReceivedSslError(view, handler, error);
			}
		});
	}

	public void onLoadResource(WebView view, String url) {
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	/** By default a page with a certificate error is not loaded. */
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webViewHolder is always set in onCreate, so it is non-null here; destroying the view
		// releases its resources along with the screen.
		webViewHolder.destroy();
	}
}
