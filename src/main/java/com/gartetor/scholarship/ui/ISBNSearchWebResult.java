/*
 * Shows a barcode scan result web page whose URL comes from the "gcUrl" extra, using the newspaper
 * web view layout. Back navigation steps through the web history before leaving the screen.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.gartetor.scholarship.R;
import com.gartetor.ui.WebViewer;

public class ISBNSearchWebResult extends WebViewer {
	
	protected TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		titleView.setText("条码扫描结果");
	}
	
	@Override
	protected void loadUrlFromIntent() {
		url = this.getIntent().getStringExtra("gcUrl");
		loadUrl(url);
	}
	
	@Override
	protected void goBackOrFinish() {
		// Steps back one page in the web history, and finishes only when there is no history left.
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			finish();
		}
	}
	
	@Override
    public void onBackPressed() {
        // The back key makes the same history check, but when the history is empty it falls
        // through to the base class goBackOrFinish.
        if (webClient.canGoBack()) {
            webClient.goBack();
        } else {
            super.goBackOrFinish();
        }
    }
	@Override
	protected void setupContentView() {
		setContentView(R.layout.newspaper_webview); 
    }
	
	@Override
	protected void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
	}

}
