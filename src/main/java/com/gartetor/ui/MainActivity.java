/*
 * Shows the main menu and routes each button to its screen. onCreate wires all eight buttons to
 * this one listener, and onClick chooses the target by view id. onResume refreshes the signed-in
 * user's name on every return, so a change made on another screen shows up here.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.gartetor.ModuleConfig;
import com.gartetor.R;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.weibo.WeiboManagerActivity;

/**
 * The main screen: one entry for each part of the app.
 */
public class MainActivity extends Activity implements OnClickListener {

	private static final int REQUEST_LOGIN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Each of these ids must exist in R.layout.main. Otherwise findViewById returns null and
		// the call throws.
		findViewById(R.id.btnMainLogin).setOnClickListener(this);
		findViewById(R.id.btnMainWeibo).setOnClickListener(this);
		findViewById(R.id.btnMainBookshelf).setOnClickListener(this);
		findViewById(R.id.btnMainBookStore).setOnClickListener(this);
		findViewById(R.id.btnMainCloud).setOnClickListener(this);
		findViewById(R.id.btnMainResources).setOnClickListener(this);
		findViewById(R.id.btnMainSearch).setOnClickListener(this);
		findViewById(R.id.btnMainIsbn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((TextView) findViewById(R.id.tvUserName)).setText(AccountManager.getInstance().getUserName());
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnMainLogin) {
			// The login screen's class comes from ModuleConfig.loginActivityName at run time
			// rather than from a class reference. It is started with REQUEST_LOGIN as its request
			// code.
			startActivityForResult(new Intent().setClassName(this, ModuleConfig.loginActivityName), REQUEST_LOGIN);
		} else if (id == R.id.btnMainWeibo) {
			startActivity(new Intent(this, WeiboManagerActivity.class).putExtra("from", "MainActivity"));
		} else if (id == R.id.btnMainBookshelf) {
			startActivity(new Intent(this, com.chaoxing.bookshelf.BookShelf.class));
		} else if (id == R.id.btnMainBookStore) {
			startActivity(new Intent(this, com.gartetor.bookstore.ui.BookStoreActivity.class));
		} else if (id == R.id.btnMainCloud) {
			startActivity(new Intent(this, com.gartetor.cloud.CloudDiskActivity.class));
		} else if (id == R.id.btnMainResources) {
			// Screens named by a class-name string are checked only when the button is pressed. A
			// wrong name then throws ActivityNotFoundException. The resources screen opens on the
			// first entry of ChannelConstants.CHANNELS.
			startActivity(new Intent().setClassName(this, "com.gartetor.scholarship.ui.ResourceChannelActivity")
					.putExtra("channel", com.gartetor.scholarship.ChannelConstants.CHANNELS[0]));
		} else if (id == R.id.btnMainSearch) {
			startActivity(new Intent().setClassName(this, "com.gartetor.scholarship.ui.SearchResourceActivity"));
		} else if (id == R.id.btnMainIsbn) {
			com.gartetor.scholarship.ui.ISBNInputDialog.show(this);
		}
	}
}
