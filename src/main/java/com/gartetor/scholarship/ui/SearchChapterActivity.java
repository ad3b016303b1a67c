/*
 * Shows chapter-level search results for the keyword and opens a chosen chapter in the reader at
 * its page. onCreate builds the search URL once, and each page load appends the current pageIndex
 * to it. openResult appends usestyle=1 to the row's URL, passes it to openBook and logs the
 * chapter's title, author and content. openBook starts PathRequestActivity, and onActivityResult
 * forwards a non-OK reader result to the ChapterPathCallback handler or closes this screen when a
 * child search screen asks it to finish.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.util.ToastHelper;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.pathserver.PathHandler;
import com.chaoxing.pathserver.PathRequestActivity;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 章节搜索结果显示界面
 */
public class SearchChapterActivity extends SearchResultsActivity {

	private String chapterUrl;

	@Inject
	protected ShelfDao shelfDao;
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	private PathHandler readHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// createResultList appends pageIndex directly to this string, so the keyword is
		// GBK-encoded here only once per screen.
		chapterUrl = String.format(ScholarshipUrls.URL_CHAPTER_SEARCH,
				NetworkUtil.urlEncode(searchKeyword, "GBK"));
		// Chapter rows have no covers to fetch.
		loaded = false;
		initTitle();

		// readHandler receives the reader's non-OK result codes from onActivityResult.
		readHandler = new ChapterPathCallback(this).setContext(this);
	}

	@Override
	protected ArrayList<Map<String, Object>> createResultList() {
		ArrayList<Map<String, Object>> resultList =
				new ArrayList<Map<String, Object>>();
		totalCount = ScholarshipApi.loadSearchResults(chapterUrl + pageIndex, resultList);
		return resultList;
	}

	@Override
	protected void initAdapter() {
		adapter = new ResultAdapter(this, resultList,
				R.layout.search_results_journal_list_item);
		adapter.setListener(adapterListener);
	}

	@Override
	protected void initTitle() {
		titleView.setText("章节");
		filterLayout.setVisibility(View.GONE);
	}

	@Override
	protected void openResult(SearchResultInfo resultInfo) {
		String bookUrl = resultInfo.getUrl();
		// A page number string such as "15" opens page 15; a null or empty one leaves page 0.
		int pageNo = 0;
		if (resultInfo.getPageNum() != null
				&& !resultInfo.getPageNum().equals("")) {
			pageNo = Integer.parseInt(resultInfo.getPageNum());
		}

		if (!TextUtils.isEmpty(bookUrl)) {
			// The usestyle=1 is joined with &, so the row URL must already carry a query string;
			// statistics are logged below whether or not openBook starts the reader.
			openBook(bookUrl + "&usestyle=1", pageNo);
			List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
			valuePairs.add(new BasicNameValuePair("title", resultInfo
					.getTitle()));
			valuePairs.add(new BasicNameValuePair("author", resultInfo
					.getAuthor()));
			valuePairs.add(new BasicNameValuePair("subject", resultInfo
					.getContent()));
			StatisticsLogger.logChapterRead(this, NetworkUtil.buildQueryString(valuePairs));
		} else {
			ToastUtils.showToast(this, "获取阅读地址出错");
		}
	}

	/**
	 * Returns false when the URL cannot be parsed, has no ssid, or has usestyle 2 for a book
	 * already on the shelf; otherwise it starts the reader and returns true.
	 */
	private boolean openBook(String bookUrl, int pageNo) {
		String ssid = null;
		int usestyle = -1;
		List<NameValuePair> urlparams;
		try {
			URI uri = new URI(bookUrl);
			urlparams = URLEncodedUtils.parse(uri, "gbk");
		} catch (Exception e) {
			return false;
		}
		// A later parameter overrides an earlier one, so for a URL with ssid=123&usestyle=2 the
		// usestyle=1 appended by openResult wins, usestyle ends as 1 and the shelf check below is
		// skipped.
		for (NameValuePair p : urlparams) {
			if (p.getName().equals("ssid")) {
				ssid = p.getValue();
			} else if (p.getName().equals("usestyle")) {
				usestyle = StringUtils.toInt(p.getValue());
			}
		}

		if (StringUtils.isEmpty(ssid)) {
			return false;
		}

		if (usestyle == 2 && shelfDao.isExist(ssid)) {
			// The toast uses the parent activity when this screen is embedded in one, otherwise
			// this screen.
			Activity ctx = getParent();
			ToastHelper.showToast(ctx != null ? ctx : this, "这本书已经存在!");
			return false;
		}
		try {
			Intent intent = new Intent();
			// NO_HISTORY keeps the path request screen out of the back stack once the user leaves
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.setClass(this, PathRequestActivity.class);
			intent.putExtra("bookProtocal", bookUrl);
			intent.putExtra("readerAction", ReaderConstants.ACTION_READ);
			String userName = AccountManager.getInstance().getUserName();
			intent.putExtra("userName", userName);
			intent.putExtra("uniqueId", uniqueId);
			intent.putExtra("page_type", 6);
			intent.putExtra("readChapter", true);
			intent.putExtra("page_no", pageNo);
			intent.putExtra("extra_user_name", userName);
			intent
					.putExtra("extra_cloud_svr",
							"http://cloud.example/reader_cloud");
			// onActivityResult matches this request code; both must stay equal, within 16 bits.
			startActivityForResult(intent, 26561);
		} catch (ActivityNotFoundException e) {
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A canceled or failed reader launch is forwarded to readHandler; a RESULT_OK return needs
		// no action here.
		if (requestCode == 26561) {
			if (resultCode != Activity.RESULT_OK) {
				readHandler.sendEmptyMessage(resultCode);
			}
		} else if (requestCode == searchRequestCode) {
			if (data != null && data.getBooleanExtra("isFinish", false)) {
				finish();
			}
		}
	}
}
