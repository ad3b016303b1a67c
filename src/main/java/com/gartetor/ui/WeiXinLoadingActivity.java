package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gartetor.scholarship.ui.BookDetailActivity;

/**
 * Opens the screen of an item shared through WeChat, named by the "_key_WeiXinLoading_type" extra
 * (1: a book, by its dxNumber and d), with the extras it was given.
 */
public class WeiXinLoadingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("_key_WeiXinLoading_type", 0) == 1) {
			Intent intent = new Intent(this, BookDetailActivity.class);
			// All incoming extras pass on, dxNumber and d among them; the type set next overrides
			// any extra with the same key.
			intent.putExtras(getIntent());
			// Mode 4 builds the detail address from dxNumber and d alone.
			intent.putExtra(BookDetailActivity.typeKey, 4);
			startActivity(intent);
		}
		// Finishes whatever the type, so other types only close this screen.
		finish();
	}
}
