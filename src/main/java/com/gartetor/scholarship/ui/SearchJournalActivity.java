/*
 * Runs journal searches against a Chinese or a foreign database, pages through the hits and opens
 * a journal's detail screen. Each page load goes through createResultList, which builds the query
 * URL from the inherited language, searchState, filterMode, sortMode and pageIndex fields, fetches
 * the page and sets totalCount. On the first load only, it also requests a history URL carrying
 * the keyword and hit count. onViewsReady caches adapters for four spinner arrays, and
 * initSpinners fills the field, sort and language spinners and routes their selections to
 * JournalFilterListener.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.widget.OnViewSelectedListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 期刊搜索结果显示界面
 */
public class SearchJournalActivity extends SearchResultsActivity {

    private String journalUrl;
    private Intent journalIntent;

    private String detailUrl;
    @SuppressWarnings("unused")
    private final String TAG = SearchJournalActivity.class.getSimpleName();
    private OnViewSelectedListener selectionListener =
            new JournalFilterListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        journalIntent = getIntent();
        initialLoad = journalIntent.getBooleanExtra("isBackToResource",
                true);
        loaded = false;
        initTitle();
    }

    @Override
    protected ArrayList<Map<String, Object>> createResultList() {
        ArrayList<Map<String, Object>> resultList =
                new ArrayList<Map<String, Object>>();
        StringBuilder urlBuilder = new StringBuilder();
        // language 0 starts from the Chinese base URL with the user's unit id and 1 from the
        // foreign base URL; sort and field parameters below are also chosen by language.
        if (language == 0) {
            urlBuilder.append(new String(String.format(ScholarshipUrls.URL_JOURNAL_SEARCH_CHINESE,
                    AccountManager.getInstance().getUnitId())));
        } else if (language == 1) {
            urlBuilder.append(ScholarshipUrls.URL_JOURNAL_SEARCH_FOREIGN);
        }

        // Targeted search sends the GBK-encoded keyword and one field code; "all" mode sends the
        // encoded second-search keyword plus the encoded full keyword with bCon=y.
        if (searchState != stateNewSearch) {
            urlBuilder.append("&sw=" + NetworkUtil.urlEncode(searchKeyword,
                    "GBK"));
            // Pages carries the inherited pageIndex, so each load asks for the current page.
            urlBuilder.append("&Pages=" + pageIndex);
            urlBuilder.append("&Field=");
            // filterMode 0 searches all fields.
            if (filterMode == 0) {
                urlBuilder.append("all");
            } else {
                // For Chinese journals field types 4 and 5 are sent swapped as 6 and 4; every
                // other case sends filterMode as is, e.g. type 3 sends "3".
                if (language == 0
                        && (filterMode == 4 || filterMode == 5)) {
                    if (filterMode == 4) {
                        urlBuilder.append("6");
                    } else if (filterMode == 5) {
                        urlBuilder.append("4");
                    }
                } else {
                    urlBuilder.append("" + filterMode);
                }
            }
            // sortMode 1 sends isort=1 for both languages; any other value sends isort=0 for
            // Chinese and Sort=0 for foreign.
            if (sortMode == 1) {
                urlBuilder.append("&isort=1");
            } else {
                if (language == 0) {
                    urlBuilder.append("&isort=0");
                } else {
                    urlBuilder.append("&Sort=0");
                }
            }
        } else { // 全部检索
            // A Chinese all-fields search on page 2 gives the base URL followed by
            // &sw=<encoded>&allsw=<encoded>&bCon=y&Pages=2&Field=all&isort=0.
            urlBuilder.append("&sw=" + encodedKeyword);
            urlBuilder.append("&allsw=" + encodeKeyword(searchKeyword));
            urlBuilder.append("&bCon=y");
            urlBuilder.append("&Pages=" + pageIndex);
            urlBuilder.append("&Field=all");
            if (language == 0) {
                urlBuilder.append("&isort=0");
            } else {
                urlBuilder.append("&Sort=0");
            }
        }
        journalUrl = urlBuilder.toString();
        Log.d("wsg", "期刊搜索地址 >>>>>>> " + journalUrl);

        totalCount = ScholarshipApi.loadSearchResults(journalUrl, resultList);

        // detailUrl is null only until the first load, so the history request is sent once per
        // screen and later pages skip it.
        if (detailUrl == null) {
            String wd = NetworkUtil.urlEncode(searchKeyword, "GBK");
            detailUrl = String.format(ScholarshipUrls.SEARCH_HISTORY_URL, ScholarshipUrls.HOST,
                    12, wd, wd);
            // The hit count is appended directly, e.g. totalCount 37 ends the request URL with 37.
            NetworkUtil.requestUrl(detailUrl + totalCount);
        }
        return resultList;
    }

    @Override
    protected void initSpinners() {
        // The field spinner starts with the Chinese field list.
        setSpinnerAdapter(allFieldSpinner, R.array.all_field_journalch);
        setSpinnerAdapter(sortSpinner, R.array.by_relation);
        setSpinnerAdapter(languageSpinner, R.array.by_language);

        allFieldSpinner.setOnItemSelectedListener(selectionListener);
        sortSpinner.setOnItemSelectedListener(selectionListener);
        languageSpinner.setOnItemSelectedListener(selectionListener);
        // The language spinner starts at language, so its array order must match the language
        // codes 0 and 1.
        languageSpinner.setSelection(language);
    }

    @Override
    protected void onViewsReady() {
        // Caches one adapter per array resource id, including all_field_journalen, which
        // initSpinners does not attach.
        spinnerAdapters.put(R.array.all_field_journalch,
                createSpinnerAdapter(R.array.all_field_journalch));
        spinnerAdapters.put(R.array.all_field_journalen,
                createSpinnerAdapter(R.array.all_field_journalen));
        spinnerAdapters.put(R.array.by_relation,
                createSpinnerAdapter(R.array.by_relation));
        spinnerAdapters.put(R.array.by_language,
                createSpinnerAdapter(R.array.by_language));
    }

    @Override
    protected void initAdapter() {
        adapter = new ResultAdapter(this, resultList,
                R.layout.search_results_journal_list_item);
        adapter.setListener(adapterListener);
    }

    @Override
    protected void initTitle() {
        // When not returning to resources, the caller's title is shown and the filter and hit count
        // are hidden.
        if (initialLoad) {
            titleView.setText("期刊");
        } else {
            titleView.setText(journalIntent.getStringExtra("title"));
            filterLayout.setVisibility(View.GONE);
            hitCountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void openResult(SearchResultInfo resultInfo) {
        Intent intent = new Intent(this, JournalDetailActivity.class);
        // The row's from value is passed on to the detail screen as jsonString.
        String jsonString = resultInfo.getFrom();
        intent.putExtra("searchResultInfo", resultInfo);
        intent.putExtra("jsonString", jsonString);
        // The detail screen is told whether this search ran on the Chinese database, which is
        // language 0.
        intent.putExtra(
                "JournalDetailActivity_lanuage_chinese",
                language == 0);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.scale_out_left);
    }
}
