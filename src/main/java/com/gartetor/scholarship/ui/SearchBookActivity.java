/*
 * Book search results screen built on SearchResultsActivity. createResultList builds a query URL
 * from language, filterMode, sortMode, pageIndex and the search state, fetches one page through
 * ScholarshipApi into a new list and records totalCount. The field, sort and language spinners
 * share one listener, and their adapters are stored in spinnerAdapters under their array ids in
 * onViewsReady. Opening a result resolves the book's ids from its URL and starts
 * BookDetailActivity.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.dao.ShelfDao;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.widget.OnViewSelectedListener;
import com.gartetor.util.NetworkUtil;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class SearchBookActivity extends SearchResultsActivity {

	/**
	 * The same instance is attached to all three spinners in initSpinners.
	 */
	private OnViewSelectedListener spinnerListener = new BookFilterListener(this);
	private String searchUrl;
	/**
	 * Stays null until the first page loads; once it is set, history is not reported again.
	 */
	private String searchHistoryUrl;
	@Inject private SharedPreferences preferences;
	@Inject protected ShelfDao shelfDao;
	@Inject @Named("uniqueId") private String uniqueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loaded = true;
		initTitle();
	}

	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		ArrayList<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		StringBuilder builder = new StringBuilder();
		// language 0 picks the Chinese search address and 1 the foreign one; any other value
		// starts the URL with only the query parameters.
		if (language == 0) {
			builder.append(ScholarshipUrls.BOOK_SEARCH_URL);
		} else if (language == 1) {
			builder.append(ScholarshipUrls.FOREIGN_BOOK_SEARCH_URL);
		}
		// A normal search sends the keyword re-encoded as GBK. A secondary search sends
		// encodedKeyword as it is, and sends the new keyword in allsw with bCon=y.
		if (searchState != stateNewSearch) {
			builder.append("&sw=" + NetworkUtil.urlEncode(searchKeyword, "GBK"));
			builder.append("&Pages=" + pageIndex);
			builder.append("&Field=");
			// filterMode 0 sends Field=all; any other value is sent as its number, so filterMode 2
			// sends "&Field=2".
			if (filterMode == 0) {
				builder.append("all");
			} else {
				builder.append("" + filterMode);
			}
			if (language == 0) {
				// The sort values differ by language: sortMode 1 sends Sort=3 for Chinese and
				// pubyear for foreign books; otherwise 0 or empty.
				if (sortMode == 1) {
					builder.append("&Sort=3");
				} else {
					builder.append("&Sort=0");
				}
			} else {
				if (sortMode == 1) {
					builder.append("&Sort=pubyear");
				} else {
					builder.append("&Sort=");
				}
			}
		} else {
			builder.append("&sw=" + encodedKeyword);
			builder.append("&allsw=" + encodeKeyword(searchKeyword));
			builder.append("&bCon=y");
			builder.append("&Pages=" + pageIndex);
			builder.append("&Field=all");
			if (language == 0) {
				builder.append("&Sort=0");
			} else {
				builder.append("&Sort=");
			}
		}
		searchUrl = builder.toString();
		Log.d("dev", "图书搜索地址 >>>>>>> " + searchUrl);
		// ScholarshipApi fills resultList with the page's items and returns the total hit count.
		totalCount = ScholarshipApi.loadSearchResults(searchUrl, resultList);
		// The history is reported once per activity, on the first page loaded. totalCount is
		// appended to the end of the formatted URL.
		if(searchHistoryUrl == null) {
			String sw = NetworkUtil.urlEncode(searchKeyword, "GBK");
			// The GBK-encoded keyword fills two format slots, alongside the history source and the
			// constant 1.
			searchHistoryUrl = String.format(ScholarshipUrls.SEARCH_HISTORY_URL, ScholarshipUrls.SEARCH_HISTORY_SOURCE, 1 , sw, sw);
			Log.v("dev", "searchHistory = " + searchHistoryUrl);
			NetworkUtil.requestUrl(searchHistoryUrl + totalCount);
		}
		return resultList;
	}

	@Override
	protected void initAdapter() {
		// The adapter wraps the inherited resultList field, not the local list that
		// createResultList returns.
		adapter = new ResultAdapter(this, resultList);
		adapter.setViewType(viewTypeOne);
		adapter.setListener(new BookSearchCallback(this));
	}

	@Override
	protected void initSpinners() {
		setSpinnerAdapter(allFieldSpinner, R.array.all_field_bookch);
		setSpinnerAdapter(sortSpinner, R.array.by_relation);
		setSpinnerAdapter(languageSpinner, R.array.by_language);
		allFieldSpinner.setOnItemSelectedListener(spinnerListener);
		sortSpinner.setOnItemSelectedListener(spinnerListener);
		languageSpinner.setOnItemSelectedListener(spinnerListener);
	}

	@Override
	protected void onViewsReady() {
		// Both the Chinese and the English field arrays get an adapter here, so either can be
		// found by its array id, while initSpinners starts the field spinner on the Chinese array.
		spinnerAdapters.put(R.array.all_field_bookch, createSpinnerAdapter(R.array.all_field_bookch));
		spinnerAdapters.put(R.array.all_field_booken, createSpinnerAdapter(R.array.all_field_booken));
		spinnerAdapters.put(R.array.by_relation, createSpinnerAdapter(R.array.by_relation));
		spinnerAdapters.put(R.array.by_language, createSpinnerAdapter(R.array.by_language));
	}

	@Override
	protected void initTitle() {
		titleView.setText("图书");
	}

	@Override
	protected void openResult(SearchResultInfo book) {
		// Same id resolution as the entry screen, plus a second fallback to the URL's "dxid"
		// parameter. "type" and "bookDetailUrlInfo" are passed on from this screen's own intent,
		// and "language" is true for the Chinese search.
		String dxNumberUrl = book.getDxid();
		String d = "";
		if (!StringUtils.isEmpty(book.getUrl())) {
			List<NameValuePair> urlParams = NetworkUtil.parseParams(book.getUrl());
			if (StringUtils.isEmpty(dxNumberUrl)) {
				dxNumberUrl = NetworkUtil.getParamValue(urlParams, "dxNumber");
				if (StringUtils.isEmpty(dxNumberUrl)) {
					dxNumberUrl = NetworkUtil.getParamValue(urlParams, "dxid");
				}
			}
			d = NetworkUtil.getParamValue(urlParams, "d");
		}
		Intent intent = new Intent(this, BookDetailActivity.class);
		intent.putExtra("type", getIntent().getIntExtra("type", 0));
		intent.putExtra("searchResultInfo", book);
		BookDetailUrlInfo bdui = getIntent().getParcelableExtra("bookDetailUrlInfo");
		intent.putExtra("bookDetailUrlInfo", bdui);
		intent.putExtra("dxNumberUrl", dxNumberUrl);
		intent.putExtra("d", d);
		intent.putExtra("language", language == 0);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This screen finishes only when the result for searchRequestCode carries isFinish set to
		// true.
		if(requestCode == searchRequestCode && data != null && data.getBooleanExtra("isFinish", false)) {
			finish();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
