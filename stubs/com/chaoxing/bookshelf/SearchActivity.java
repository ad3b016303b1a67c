package com.chaoxing.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.document.OpdsLibraryInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Stand-in for the outside reader library's OPDS search screen, written for this project: takes a
 * keyword for the library in the "lib" extra, whose logo field holds the search address with %s
 * for the keyword, and hands back the address to load as "searchPath" (with "keyWord"). Started
 * for no result, it opens the app's search result list instead, with the address as the template
 * that list fills with the (encoded) keyword and its page.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private EditText keywordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("bookshelf_search"));
		keywordView = (EditText) findViewById(getViewId("searchKeyword"));
		findViewById(getViewId("searchGo")).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String keyword = keywordView.getText().toString().trim();
		OpdsLibraryInfo lib = getIntent().getParcelableExtra("lib");
		String template = lib == null ? null : lib.getLogo();
		if (keyword.length() == 0) {
			return;
		}
		if (template == null || !template.contains("%s")) {
			Toast.makeText(this, getStringId("search_not_offered"), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			Intent result = new Intent(getIntent());
			if (getCallingActivity() == null) {
				result.setClassName(this, "com.gartetor.bookstore.ui.SearchOpdsResultActivity");
				result.putExtra("keyWord", URLEncoder.encode(keyword, "UTF-8"));
				result.putExtra("searchPath", template);
				startActivity(result);
				finish();
				return;
			}
			result.putExtra("keyWord", keyword);
			result.putExtra("searchPath", String.format(template, URLEncoder.encode(keyword, "UTF-8")));
			setResult(RESULT_OK, result);
			finish();
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
