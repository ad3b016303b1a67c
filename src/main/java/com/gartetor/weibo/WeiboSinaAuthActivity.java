/*
 * Runs the Sina login in a WebView. onCreate turns cookie acceptance off and clears session
 * cookies for open.weibo.cn, then loads the authorize URL requesting a token response to
 * REDIRECT_URL, with caching off. When a page starts or finishes loading at a URL beginning with
 * REDIRECT_URL, handleRedirect parses that URL into a Bundle and returns it as the result.
 * onDestroy turns cookie acceptance back on.
 */
package com.gartetor.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chaoxing.share.ShareConfig;
import com.gartetor.ui.WebViewActivity;

public class WeiboSinaAuthActivity extends WebViewActivity {
	/**
	 * Used both as the redirect_uri parameter and as the prefix that detects the redirect, so the
	 * two must stay equal.
	 */
	public static String REDIRECT_URL = "http://www.portal.example";
    public static String AUTHORIZE_URL = "https://open.weibo.cn/oauth2/authorize";
    public static String TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";

	private Context context;	
    private final String TAG = WeiboSinaAuthActivity.class.getSimpleName();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		syncCookie(context,"https://open.weibo.cn",false);
			
		String sinaUrl = buildAuthUrl(); 
		webViewHolder.loadUrl(sinaUrl);
		webViewHolder.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		onWebReady();
    }
    
    protected void onWebReady(){
    	
    }
    
    
    /**
     * Builds the authorize URL from the app key, a token response type, the redirect URI and the
     * mobile display, encoded as a query string.
     */
    public String buildAuthUrl() {
        com.weibo.sdk.android.d params = new com.weibo.sdk.android.d();
        params.a("client_id", ShareConfig.SINA_APP_KEY);
        params.a("response_type", "token");
        params.a("redirect_uri", REDIRECT_URL);
        params.a("display", "mobile");
        return AUTHORIZE_URL + "?" + com.weibo.sdk.android.b.b.a(params);
    }
    
    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    	
    	// Checked both when a page starts and when it finishes, so the redirect is caught as soon
    	// as navigation to it begins.
    	if(url.startsWith(REDIRECT_URL)){
    		handleRedirect(view,url);
        }
    }
    
    // The redirect URL carries the token parameters; hand them back to the caller.
    private void handleRedirect(WebView view,String url) {
        // Stops loading so the redirect target is never fetched. The Bundle is returned with
        // RESULT_FIRST_USER; callers read access_token, expires_in and uid from it.
        Bundle values = com.weibo.sdk.android.b.b.a(url);
        view.stopLoading();
        Intent intent = new Intent();
        intent.putExtras(values);
        setResult(Activity.RESULT_FIRST_USER, intent);
        finish();
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	if (url.startsWith(REDIRECT_URL)) {
    		handleRedirect(view,url);
    	}
    }
    
    @Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
	}
    
    /**
     * createInstance must come first, because CookieSyncManager.getInstance needs an existing
     * instance. The acceptance flag is set before session cookies are cleared, and sync applies
     * the changes.
     */
    public static void syncCookie(Context context, String url, boolean acceptCookies) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(acceptCookies);
		cookieManager.removeSessionCookie();

		cookieManager.setCookie(url, null);
		CookieSyncManager.getInstance().sync();
	}
    
    @Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
    	Log.i(TAG,"ssl error code:"+error.getPrimaryError());
		// An untrusted-certificate error cancels the load; every other SSL error goes to
		// WebViewActivity's handling.
		if(error.getPrimaryError() == SslError.SSL_UNTRUSTED){
				handler.cancel();
				Log.i(TAG,"ssl error cancel");
		}else{
			super.onReceivedSslError(view, handler, error);
		}
	}
    
    @Override
	protected void onDestroy() {
    	syncCookie(context,"https://open.weibo.cn",true);
		super.onDestroy();
	}
}
