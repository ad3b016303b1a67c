/*
 * Runs the Tencent login in a WebView. It loads a start URL built from the token object passed in
 * the "oauth" extra and watches each page start for a URL containing "access_token=". It then
 * fills that same token object from the URL, adds the name and nick parameters, and returns them
 * with result code 2, the code both callers check for.
 */
package com.gartetor.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gartetor.ui.WebViewActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.NetworkUtil;

public class WeiboTencentAuthActivity extends WebViewActivity {
	
	private static final String TAG = WeiboTencentAuthActivity.class.getSimpleName();
	private com.tencent.b.f.a_2 authToken;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires the caller to pass the "oauth" extra; both callers set it from
		// TencentShareService.
		authToken = (com.tencent.b.f.a_2) getIntent().getExtras().getSerializable("oauth");
		
		String url = com.tencent.b.f.b.a(authToken);
		System.out.println(url.toString());
		Logger.debug(TAG, "WebView Starting....");
		webViewHolder.loadUrl(url);
		onWebReady();
	}
	
	protected void onWebReady(){
		
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Logger.debug(TAG, "start url:" + url.split("[?#]", 2)[0]);

		if (url.indexOf("access_token=") != -1) {
			// The substring runs from "access_token=" to the end of the URL, so it carries any
			// parameters that follow.
			String token = url.substring(url.indexOf("access_token="));
			com.tencent.b.f.b.a(token, authToken);
			Intent result = new Intent();
			
			result.putExtra("oauth", authToken);
			// Swapping '#' for '?' lets the fragment parameters be read as a query string by
			// getParamValue.
			String url1 = url.replace("#", "?");
			String name = NetworkUtil.getParamValue(url1, "name");
			String nick = NetworkUtil.getParamValue(url1, "nick");

			result.putExtra("name", name);
			result.putExtra("nick", nick);
			
			// Result code 2 is the only one the callers' onActivityResult accepts for Tencent;
			// they read "oauth" and "nick" from this intent.
			setResult(2, result);
			finish();
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Logger.debug(TAG, "finish url:" + url.split("[?#]", 2)[0]);
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Logger.debug(TAG, "onReceivedError url:" + (failingUrl == null ? null : failingUrl.split("[?#]", 2)[0]));
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		Logger.debug(TAG,"ssl error code:"+error.getPrimaryError());
		// An untrusted-certificate error cancels the load; every other SSL error goes to
		// WebViewActivity's handling.
		if(error.getPrimaryError() == SslError.SSL_UNTRUSTED){
				handler.cancel();
				Logger.debug(TAG,"ssl error cancel");
		}else{
			super.onReceivedSslError(view, handler, error);
		}
	}
}
