/*
 * Web view callbacks for NewsPaperWebViewer. The only one with behaviour enables the collect and
 * share buttons once a page has finished loading.
 */
package com.gartetor.scholarship.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.gartetor.ui.BaseWebViewClient;

class NewsPaperWebClient extends BaseWebViewClient {

    final NewsPaperWebViewer activity;

    NewsPaperWebClient(NewsPaperWebViewer activity) {
        this.activity = activity;
    }

    @Override
    public void onOverridUrlLoading(WebView view, String url) {

    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Nothing in this client disables these buttons again, so later page starts or errors
        // leave them enabled.
        activity.collectButton.setEnabled(true);
        activity.shareButton.setEnabled(true);
    }

    @Override
    public void onReceivedError(WebView webview, int i, String s, String s1) {

    }

    @Override
    public void onReceivedSslError(WebView webView,
                                   SslErrorHandler sslerrorhandler, SslError sslerror) {

    }
}
