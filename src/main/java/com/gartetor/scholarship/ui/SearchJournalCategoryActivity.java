/*
 * Lists journals from a category URL given by the launching screen and opens a chosen journal's
 * detail screen. Each page load appends the current pageIndex to the url extra and stores the hit
 * count in totalCount. For foreign-language categories, openResult finds the journal id and the d
 * parameter, from the row or its URL, and sets a foreign detail URL on the row before passing it
 * to JournalDetailActivity; Chinese rows are passed on without that step.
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
 * 期刊分类搜索结果显示界面
 */
public class SearchJournalCategoryActivity extends SearchResultsActivity {

	private Intent journalIntent;
	/**
	 * Defaults to Chinese when the caller sends no language_chinese extra.
	 */
	private boolean chineseLanguage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		journalIntent = getIntent();
		initialLoad = journalIntent.getBooleanExtra("isBackToResource", true);
		chineseLanguage = journalIntent.getBooleanExtra(
				"language_chinese", true);
		initTitle();
	}

	@Override
	protected void initTitle() {
		// The title comes only from the intent; the filter and hit count are hidden in every case.
		titleView.setText(journalIntent.getStringExtra("title"));
		filterLayout.setVisibility(View.GONE);
		hitCountLayout.setVisibility(View.GONE);
	}

	@Override
	protected void initAdapter() {
		adapter = new ResultAdapter(this, resultList,
				R.layout.search_results_journal_list_item);
		adapter.setListener(adapterListener);
	}

	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		ArrayList<Map<String, Object>> resultList =
                new ArrayList<Map<String, Object>>();
		String url = journalIntent.getStringExtra("url");
		// The url extra is used as a prefix: pageIndex is appended to it directly, with no
		// separator.
		totalCount = ScholarshipApi.loadSearchResults(url + pageIndex, resultList);
		return resultList;
	}

	@Override
	protected void openResult(SearchResultInfo resultInfo) {
		Intent intent = new Intent(this, JournalDetailActivity.class);
		if (!chineseLanguage) {
			String dxid = resultInfo.getDxid();
			String d = "";
			if (!StringUtils.isEmpty(resultInfo.getUrl())) {
				List<NameValuePair> paramList =
                        NetworkUtil.parseParams(resultInfo.getUrl());
				// The row's dxid wins; only when it is empty is the id taken from the URL's
				// dxNumber parameter, then from dxid.
				if (StringUtils.isEmpty(dxid)) {
					dxid = NetworkUtil.getParamValue(paramList, "dxNumber");
					if (StringUtils.isEmpty(dxid)) {
						dxid = NetworkUtil.getParamValue(paramList, "dxid");
					}
				}
				d = NetworkUtil.getParamValue(paramList, "d");
			}
			// The detail URL is set only when both values are found, e.g. dxid 12 and d ab fill
			// the two slots of DETAIL_URL_FOREIGN; otherwise the row keeps whatever detail URL it
			// already had.
			if (!StringUtils.isEmpty(dxid) && !StringUtils.isEmpty(d)) {
				resultInfo.setDetailUrl(String.format(
                        ScholarshipUrls.DETAIL_URL_FOREIGN, dxid, d));
			}
		}
		intent.putExtra("searchResultInfo", resultInfo);
		intent.putExtra("JournalDetailActivity_lanuage_chinese",
				chineseLanguage);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);
	}
}
