/*
 * Reuses the book search result screen to list results for an ISBN that arrive in the intent's
 * "searchResults" extra. The hit count and filter bars are hidden, and the title shows the ISBN
 * taken from the "ISBN" extra.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.view.View;

import com.gartetor.document.SearchResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ISBNSearchBookListActivity extends SearchBookActivity{
	
	private String isbn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hitCountLayout.setVisibility(View.GONE);
		filterLayout.setVisibility(View.GONE);
		
		// initTitle is called again after isbn is read, so the title text includes the ISBN rather
		// than null.
		this.isbn = this.getIntent().getStringExtra("ISBN");
		this.initTitle();
	}
	
	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		// Each result is wrapped in its own map under the key "resultInfo". Result order follows
		// the order of the passed list.
		ArrayList<SearchResultInfo> resultInfos = 
			this.getIntent().getParcelableArrayListExtra("searchResults");
		
		ArrayList<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		if(resultInfos != null) {
		  for(SearchResultInfo resultInfo : resultInfos) {
			  Map<String, Object> item = new HashMap<String, Object>();
			  item.put("resultInfo", resultInfo);
			  resultList.add(item);
		  }
		}
		// totalCount is the number of passed results; zero when the "searchResults" extra is
		// absent.
		this.totalCount = resultList.size();
		return resultList;
	}
	
	@Override
	protected void initTitle() {
		this.titleView.setText(String.format("检索 %s 的结果", isbn));
	}
}
