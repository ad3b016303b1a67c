package com.chaoxing.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.document.Book;

/**
 * Plain stand-in for the outside reader library's page renderer, written for this project: it
 * renders no pages, it shows the opened book's title and file (or address).
 */
public class ReaderEx4Phone extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "reader_stand_in"));
		Intent intent = getIntent();
		Book book = intent.getParcelableExtra("bookInfo");
		String title = intent.getStringExtra("title");
		if (title == null && book != null) {
			title = book.title;
		}
		Uri data = intent.getData();
		String file = data == null ? "" : "file".equals(data.getScheme()) ? data.getPath() : data.toString();
		((TextView) findViewById(ResourceUtil.getViewId(this, "readerTitle"))).setText(title);
		((TextView) findViewById(ResourceUtil.getViewId(this, "readerFile"))).setText(file);
	}
}
