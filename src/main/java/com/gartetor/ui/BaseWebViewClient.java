package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Hears the page events of a {@link WebClient}'s web view.
 */
public abstract class BaseWebViewClient {

	/** A link is about to be followed; the web view loads it itself. */
	public abstract void onOverridUrlLoading(WebView view, String url);

	/**
	 * All five methods are abstract, so a subclass must implement each, even with an empty body.
	 */
	public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

	public abstract void onPageFinished(WebView view, String url);

	/**
	 * errorCode is one of WebViewClient's ERROR_ constants.
	 */
	public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/** The handler must be told to proceed or cancel. */
	public abstract void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
