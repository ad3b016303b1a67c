/*
 * Web viewer with a title bar. It swaps in the titled_webview layout, binds the title views and
 * hides the done button in initViews, then sets the title from the "title" extra after the base
 * onCreate. Back moves through page history, and once history is empty it finishes with a scale-in
 * and slide-out animation.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;

public class TitledWebViewer extends WebViewer {
	protected TextView titleView;
	protected View titleBar;
	protected String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		title = getIntent().getStringExtra("title");
		// titleView is bound by initViews during super.onCreate, so it is ready here; a missing
		// extra leaves the title null.
		titleView.setText(title);
	}
	
	@Override
	protected void setupContentView() {
		setContentView(ResourceUtil.getResId(this, "layout", "titled_webview"));
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		titleBar = findViewById(ResourceUtil.getResId(this, "id", "title"));
		titleView = (TextView) findViewById(ResourceUtil.getResId(this, "id", "tvTitle"));
		findViewById(ResourceUtil.getResId(this, "id", "btnDone")).setVisibility(View.GONE);
	}
	
	@Override
	protected void goBackOrFinish() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		}
	}
	
	@Override
	public void onBackPressed() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			finish();
			
			overridePendingTransition(ResourceUtil.getResId(this, "anim", "scale_in_left"), ResourceUtil.getResId(this, "anim", "slide_out_right"));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
