/*
 * Lists the books of one category page by page and opens a book's detail screen when a row is
 * picked. onCreate reads the category id and the isBackToResource flag from the launching intent
 * and sets the title. The inherited paging calls createResultList, which formats each page URL
 * from that id and the current pageIndex and stores the hit count in totalCount. openResult takes
 * the book id and the d parameter from the row or its URL and hands them, with the row itself, to
 * BookDetailActivity.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chaoxing.core.util.StringUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 图书分类显示结果界面
 */
public class SearchCategoryActivity extends SearchResultsActivity {

	private String categoryId;
	private String searchUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initialLoad stays true when the caller sends no isBackToResource extra.
		initialLoad = getIntent().getBooleanExtra("isBackToResource", true);
		categoryId = getIntent().getStringExtra("cId");
		loaded = true;
		initTitle();
	}

	@Override
	protected void initAdapter() {
		adapter = new ResultAdapter(this, resultList);
		adapter.setViewType(viewTypeOne);
		adapter.setListener(adapterListener);
	}

	@Override
	protected void initTitle() {
		// A missing or empty title extra falls back to the fixed book label.
		String title = getIntent().getStringExtra("title");
		if (StringUtils.isEmpty(title)) {
			title = "图书";
		}
		titleView.setText(title);
		filterLayout.setVisibility(View.GONE);
	}

	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		ArrayList<Map<String, Object>> resultList =
				new ArrayList<Map<String, Object>>();
		// Builds the URL for the current page from the category id and page number; it is rebuilt
		// on every load so each page fetch uses the current pageIndex.
		searchUrl = String.format(ScholarshipUrls.URL_CATEGORY_BOOKS, categoryId, pageIndex);
		totalCount = ScholarshipApi.loadSearchResults(searchUrl, resultList);
		return resultList;
	}

	@Override
	protected void openResult(SearchResultInfo resultInfo) {
		// The row's own dxid wins; only when it is empty is the id read from the URL's dxNumber
		// parameter, then from dxid, e.g. a URL ending ?dxNumber=12&d=ab gives dxid 12 and d ab.
		String dxid = resultInfo.getDxid();
		String d = "";
		if (!StringUtils.isEmpty(resultInfo.getUrl())) {
			List<NameValuePair> paramList = NetworkUtil.parseParams(resultInfo.getUrl());
			if (StringUtils.isEmpty(dxid)) {
				dxid = NetworkUtil.getParamValue(paramList, "dxNumber");
				if (StringUtils.isEmpty(dxid)) {
					dxid = NetworkUtil.getParamValue(paramList, "dxid");
				}
			}
			// d is read from the URL whether or not dxid came from it, and stays empty when the
			// row has no URL.
			d = NetworkUtil.getParamValue(paramList, "d");
		}

		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("searchResultInfo", resultInfo);
		// The extra named dxNumberUrl carries the id itself, not a URL.
		intent.putExtra("dxNumberUrl", dxid);
		intent.putExtra("d", d);
		intent.putExtra("language", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);
	}
}
