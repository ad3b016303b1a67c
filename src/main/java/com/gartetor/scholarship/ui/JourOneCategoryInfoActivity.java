/*
 * Shows one journal from the "jourCateInfo" parcel: a header with name, ISSN, publishing period
 * and cover, and below it a list of results loaded on background threads. The cover comes from the
 * local cache file for the journal's magid when that file exists; otherwise it is downloaded with
 * a listener that is handed the cache path. Reaching the bottom posts message 3 to the handler. A
 * result tap opens JournalDetailActivity, and the subscribe button opens JourYearActivity. Both
 * pass on the language flag from "language_chinese".
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.util.StringUtils;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class JourOneCategoryInfoActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener

{

	private GestureDetector gestureDetector;
	private ImageLoader imageLoader;

	private GestureRelativeLayout gestureContainer;
	private TextView titleView;

	ListView listView;

	private View headerView;
	private TextView nameView;
	private TextView issnView;
	private TextView dateView;
	ImageView coverView;
	RelativeLayout headerLayout;

	TextView issueView;
	private Button subscribeButton;

	View footerView;
	RelativeLayout moreLayout;
	private Button moreButton;
	View loadingView;

	ResultAdapter adapter;
	ArrayList<Map<String, Object>> items;
	private JourCategoryInfo categoryInfo;

	String magId;
	private String title;
	private String coverUrl;

	/**
	 * The page size of 8 is passed to the adapter through setViewType.
	 */
	private int pageSize = 8;

	boolean loading = false;
	int page = 1;
	public int position = 0;
	boolean chineseLanguage = true;

	InfoHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_category);
		imageLoader = ImageLoader.getInstance();

		initViews();

		handler = new InfoHandler(this);
		items = new ArrayList<Map<String, Object>>();
		categoryInfo = new JourCategoryInfo();
		adapter = new ResultAdapter(this, items,
				R.layout.search_results_journal_list_item);
		adapter.setViewType(pageSize);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setOnScrollListener(this);
		subscribeButton.setOnClickListener(this);

		gestureDetector = new GestureDetector(this, new JourInfoSwipeBackListener(this, this));
		gestureContainer.setGestureDetector(gestureDetector);

		// showInfo runs before loadData, so magId and title are already set when the first load
		// thread starts.
		categoryInfo = (JourCategoryInfo) getIntent().getParcelableExtra("jourCateInfo");
		chineseLanguage = getIntent().getBooleanExtra("language_chinese", true);
		showInfo(categoryInfo);
		loadData(false);
	}

	private void showInfo(JourCategoryInfo categoryInfo) {
		magId = categoryInfo.getMagid();
		title = categoryInfo.getName();
		titleView.setText(title);
		nameView.setText("刊名：" + title);
		issnView.setText("ISSN：" + categoryInfo.getIssn());
		dateView.setText("出版周期：" + categoryInfo.getPeriod());

		coverUrl = categoryInfo.getImageLink();

		// Without a magid there is no cache path to look up, so the cover load is skipped and the
		// layout's default image stays.
		if (StringUtils.isEmpty(magId)) {
			return;
		}

		// use the locally cached cover if present, otherwise download it
		Bitmap bitmap = null;
		// When the cache path is empty, no file is read, and the download listener still receives
		// that empty path.
		String coverPathName = CachePathUtils.getCoverPath(magId);
		if (!StringUtils.isEmpty(coverPathName)) {
			File f = new File(coverPathName);
			if (f.exists()) {
				String uri = Uri.fromFile(f).toString();
				// The cached file is decoded synchronously on the calling thread, so the cover
				// appears before onCreate returns.
				bitmap = imageLoader.loadImageSync(uri);
			}
		}

		if (bitmap != null) {
			coverView.setImageBitmap(bitmap);
		} else {
			// The listener gets the activity and the cache path along with the remote coverUrl
			// request.
			imageLoader.loadImage(coverUrl, new CoverImageListener(this, coverPathName));
		}
	}

	public void initViews() {
		gestureContainer = (GestureRelativeLayout) findViewById(R.id.grlContainer);
		titleView = (TextView) findViewById(R.id.tvTitle);
		listView = (ListView) findViewById(R.id.lvContent);
		loadingView = findViewById(R.id.pbWait);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.jour_content_head, null);
		nameView = (TextView) headerView.findViewById(R.id.jcName);
		issnView = (TextView) headerView.findViewById(R.id.jcIssn);
		dateView = (TextView) headerView.findViewById(R.id.jcPublishDate);
		coverView = (ImageView) headerView.findViewById(R.id.jourCover);
		subscribeButton = (Button) headerView.findViewById(R.id.jcButton);

		issueView = (TextView) headerView.findViewById(R.id.jcqihao);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.view1);

		// The header is added before setAdapter, so it takes list position 0, and item i appears
		// at position i + 1.
		listView.addHeaderView(headerView);

		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}

	public void loadData(boolean more) {
		// Each call starts an independent thread, and no earlier thread is cancelled.
		InfoLoadThread infoLoadThread = new InfoLoadThread(this, more);
		infoLoadThread.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jcButton) {
			Intent intent = new Intent(this, JourYearActivity.class);
			intent.putExtra("magid", magId);
			intent.putExtra("title", title);
			intent.putExtra("language_chinese", chineseLanguage);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Both the header and the footer count toward totalItemCount, so a value above 2 means at
		// least one result row. For example, 2 results give a total of 4.
		if (totalItemCount > 2 && totalItemCount == firstVisibleItem + visibleItemCount
				&& !loading) {
			loading = true;
			footerView.setVisibility(View.VISIBLE);
			moreLayout.setVisibility(View.VISIBLE);
			listView.setFooterDividersEnabled(true);
			handler.obtainMessage(3).sendToTarget();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the header view
		if (position == 0 || items == null || position > items.size()) {
			return;
		}

		// The one-row offset for the header maps list position 1 to items index 0.
		Map<String, Object> item = items.get(position - 1);
		SearchResultInfo resultInfo = (SearchResultInfo) item.get("resultInfo");

		String from = resultInfo.getFrom();

		Intent intent = new Intent(this, JournalDetailActivity.class);
		intent.putExtra("searchResultInfo", resultInfo);
		// The result's from value is passed as the "jsonString" extra.
		intent.putExtra("jsonString", from);
		intent.putExtra("JournalDetailActivity_lanuage_chinese", chineseLanguage);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
		super.onBackPressed();
	}
}
