/*
 * Shows the categories of one channel named by the launching intent and opens a channel-specific
 * screen when a row is tapped. The "title", "channel" and "cateUrl" extras are read in onCreate.
 * Loading runs on a CategoryLoadThread started from onResume, but only while the list is still
 * empty. The list created here backs the adapter. The load thread and the handler receive the
 * activity itself, so they can reach its package-private fields. Only the newspaper channel pages:
 * reaching the bottom of the list asks for the next page while total exceeds the loaded count.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.video.model.VideoCategory;
import com.chaoxing.video.parser.CategoryParser;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.CateInfo;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private String TAG = CategoryActivity.class.getSimpleName();

	private TextView titleView;
	ListView listView;
	View loadingView;
	CategoryHandler handler;
	private GestureRelativeLayout gestureContainer;
	private GestureDetector gestureDetector;
	private CategoryLoadThread loadTask;

	CateInfoAdapter adapter;

	List<CateInfo> categories;

	View footerView;
	RelativeLayout moreLayout;
	private Button moreButton;

	private String title;
	String channel;
	String cateUrl;

	/**
	 * page is the 1-based page number requested. total is compared with categories.size() to
	 * decide whether another page exists. loading stops repeated bottom-of-list triggers; this
	 * class only ever sets it to true.
	 */
	int page = 1;
	int total = 0;
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_category);

		// initViews must run first because the list view and the other views are used right below.
		initViews();

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		channel = intent.getStringExtra("channel");
		cateUrl = intent.getStringExtra("cateUrl");
		// The same list instance is passed to the adapter, so anything added to categories is what
		// the list view shows.
		categories = new ArrayList<CateInfo>();

		handler = new CategoryHandler(this);

		adapter = new CateInfoAdapter(this, categories);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		gestureDetector = new GestureDetector(this,
				new CategorySwipeBackListener(this, this));
		gestureContainer.setGestureDetector(gestureDetector);

		titleView.setText(title);
	}

	private void initViews() {
		gestureContainer = (GestureRelativeLayout) findViewById(R.id.grlContainer);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvContent);
		loadingView = findViewById(R.id.pbWait);
		// The footer is inflated without a parent and added in initViews, before setAdapter in
		// onCreate, which older ListView versions require.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}

	/**
	 * Each call starts a new thread, and no earlier thread is stopped.
	 */
	private void loadCategories(boolean more) {
		loadTask = new CategoryLoadThread(this, more);
		loadTask.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row sits at position categories.size(), so with 10 categories a tap at
		// position 10 is ignored.
		if (position >= categories.size()) {
			return;
		}

		CateInfo cateInfo = categories.get(position);
		String cateId = cateInfo.getCId();
		Intent intent = null;
		// The == test matches only the same string instance, and equals covers every other case. A
		// channel outside the four names leaves intent null, so nothing opens.
		if (channel == "book" || channel.equals("book")) {
			intent = new Intent(this, SearchCategoryActivity.class);
			intent.putExtra("isBackToResource", false);
		} else if(channel == "journal" || channel.equals("journal")) {
			intent = new Intent(this, JourOneCategoryActivity.class);
			intent.putExtra("title", cateInfo.getName());
		} else if(channel == "video" || channel.equals("video")) {
			intent = new Intent(this, SearchVideoActivity.class);
			intent.putExtra("isBackToResource", false);
		} else if(channel == "newspaper" || channel.equals("newspaper")) {
			// Newspapers pass the whole CateInfo object instead of title and cId, and return early
			// so the shared extras below are skipped.
			intent = new Intent(this, NewspaperOneCategoryInfoActivity.class);
			intent.putExtra("npCategoryInfo", cateInfo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			return ;
		}
		if (intent != null) {
			intent.putExtra("title", cateInfo.getName());
			intent.putExtra("cId", cateId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}

	@Override
	protected void onResume() {
		// Loads only while the list is empty, so returning from a detail screen does not reload.
		// If the first load yields nothing, every resume tries again.
		if (categories.isEmpty()) {
			loadCategories(false);
		}
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
		super.onBackPressed();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (channel == "newspaper" || channel.equals("newspaper")) {
			// totalItemCount includes the footer, so a value above 1 means at least one real row.
			// For example, with first 5, visible 6 and total 11, the last row is on screen.
			if (totalItemCount > 1
					&& totalItemCount == firstVisibleItem + visibleItemCount
					&& !loading) {
				// The spinner is shown and loading is set before the page check, so when total is
				// not above the loaded count, no request is made and no further trigger fires.
				moreLayout.setVisibility(View.VISIBLE);
				loading = true;
				if (total > categories.size()) {
					page++;
					loadCategories(true);
				}
			}
		}
	}
	
	/**
	 * Returns the parser's category list only when parse() reports state 0. Every other state, and
	 * any exception, leaves the result null, and the state is only logged.
	 */
	ArrayList<VideoCategory> parseCategories(String cateUrl) {
		ArrayList<VideoCategory> mVideoCate = null;
		try {
			Log.d(TAG, "get-CategoryName");
			CategoryParser categoryParser = new CategoryParser();
			categoryParser.setUrl(cateUrl);
			int state = categoryParser.parse();
			if ( state== 0) {
				// 获取分类名称
				mVideoCate = categoryParser.getCategories();
				if (mVideoCate != null) {
					int serListCate = mVideoCate.size();
					Log.d(TAG, "get-CategoryName serListCate length is:"
							+ serListCate);
				}
			} else if (state == -1){
				Log.d(TAG, "初始化失败！-get-CategoryName");
			} else if (state == 1) {
				Log.d(TAG, "下载失败！-get-CategoryName");
			} else if (state == 2) {
				Log.d(TAG, "数据长度为0-get-CategoryName");
			} else {
				Log.d(TAG, "解析失败！-get-CategoryName");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mVideoCate;
	}

}
