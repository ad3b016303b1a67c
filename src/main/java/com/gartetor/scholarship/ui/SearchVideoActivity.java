/*
 * Shows video search results in a list with a search header, a hit-count header and a load-more
 * footer. The search URL comes from the intent's cId, or else from the GBK-encoded searchKeyWord.
 * startSearch starts a VideoLoadThread and a VideoCountThread for that URL, whose results go
 * through SearchVideoHandler and are merged by appendResults. Reaching the end of the list posts
 * message 2 to the handler, guarded by the loading flag. A rightward fling or a back press closes
 * the screen with a slide-out animation.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.video.model.SeriesInfo;
import com.chaoxing.video.parser.CategoryParser;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.StringUtils;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchVideoActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener, AbsListView.OnScrollListener {

	private String logTag = SearchVideoActivity.class.getSimpleName();
	
	private ListView listView;
	
	protected RelativeLayout searchLayout;
	protected RelativeLayout filterLayout;
	private RelativeLayout moreLayout;
	private Button moreButton;
	private View headerView;
	private View hitCountHeaderView;
	
	/**
	 * Package-visible views and state below are left open to the helper classes constructed with
	 * this activity.
	 */
	View footerView;
	View waitView;

	List<Map<String, Object>> results;
	protected VideoLoadThread loadThread;

	VideoSearchResultAdapter adapter;
	SearchVideoHandler handler;

	private String searchKeyWord;
	private String categoryId;

	protected RelativeLayout countLayout;
	protected TextView countText;

	/**
	 * Format string that takes the encoded keyword; subclasses can replace it.
	 */
	protected String baseUrl = ScholarshipUrls.VIDEO_SEARCH_URL;
	String searchUrl;

	/**
	 * Request code for SearchChannelActivity, matched again in onActivityResult.
	 */
	private int requestCode = 1;
	/**
	 * Set in onScroll so that reaching the end of the list posts only one load-more until it is
	 * cleared.
	 */
	boolean loading = false;
	int page = 1;
	protected int startIndex = 0;
	/**
	 * Compared with the size of results to decide when the footer is removed.
	 */
	int totalCount = 0;
	protected boolean backToResource = true;
	
	private GestureDetector gestureDetector;
	private ImageLoader downloader = ImageLoader.getInstance();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_book_list);

		initViews();
		
		Intent intent = getIntent();
		searchKeyWord = intent.getStringExtra("searchKeyWord");
		categoryId = intent.getStringExtra("cId");
		backToResource = intent.getBooleanExtra("isBackToResource", true);
		// This activity is the gesture listener, and dispatchTouchEvent feeds it every touch.
		gestureDetector = new GestureDetector(this);
		
		results = new ArrayList<Map<String,Object>>();
		handler = new SearchVideoHandler(this);
		
		// The adapter holds this same list, so the additions made by appendResults show after
		// notifyDataSetChanged.
		adapter = new VideoSearchResultAdapter(this, results);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VideoItemClickListener(this));
		listView.setOnScrollListener(this);

		searchLayout.setOnClickListener(this);

		startSearch();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.lvContent);
		waitView = findViewById(R.id.pbWait);
		
		// The footer and its spinner start hidden, and appendResults removes the footer once all
		// results are loaded.
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
		listView.setFooterDividersEnabled(false);
		
		headerView = LayoutInflater.from(this).inflate(R.layout.search_results_top_header_view, null);
		searchLayout = (RelativeLayout) headerView.findViewById(R.id.rlSearch);
		filterLayout = (RelativeLayout) headerView.findViewById(R.id.rlFilter);
		filterLayout.setVisibility(View.GONE);
		// Both headers are added before setAdapter runs in onCreate, since older Android versions
		// reject addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		
		hitCountHeaderView = LayoutInflater.from(this).inflate(R.layout.search_results_hitcount_header_view, null);
		countLayout = (RelativeLayout) hitCountHeaderView.findViewById(R.id.rlCount);
		countText = (TextView) hitCountHeaderView.findViewById(R.id.tvCount);
		countLayout.setVisibility(View.GONE);
		listView.addHeaderView(hitCountHeaderView);
		listView.setHeaderDividersEnabled(false);
	}
	
	public void startSearch() {

		Intent intent = getIntent();
		if (intent != null) {
			// A category id takes priority over the keyword.
			if (categoryId != null && !categoryId.equals("")) {
				searchUrl = String.format(ScholarshipUrls.VIDEO_CATEGORY_SEARCH_URL, 
						categoryId);
			} else {
				// The keyword is URL-encoded as GBK before being formatted into baseUrl.
				String keyword = NetworkUtil.urlEncode(searchKeyWord, "GBK");
				searchUrl = String.format(baseUrl, 
						keyword);
			}
			// Starts a fresh page load rather than a load-more, then a count request for the same
			// URL.
			startLoading(false);
			fetchVideoList(searchUrl);
		}
	}
	
	public void fetchVideoList(String url) {
		VideoCountThread countThread = new VideoCountThread(this, url);
		countThread.start();
	}

	/**
	 * Empties the passed list after copying it and hides the spinner. The footer is removed when
	 * totalCount is at most the merged size, e.g. 30 of 30, which is also the case while
	 * totalCount is still 0.
	 */
	void appendResults(List<Map<String, Object>> results) {
		if (results != null) {
			this.results.addAll(results);
			results.clear();
		}
		moreLayout.setVisibility(View.GONE);
		if (totalCount <= this.results.size()) {
			listView.removeFooterView(footerView);
		}		
	}
	
	/**
	 * Returns null when the parser reports any non-zero code or throws; the codes only change the
	 * log message.
	 */
	ArrayList<SeriesInfo> loadVideoInfos(String serCateUrl) {
		ArrayList<SeriesInfo> listCateName = null;
		try {
			Log.d(logTag, "get-CategoryName");
			CategoryParser categoryParser = new CategoryParser();

			categoryParser.setUrl(serCateUrl);
			int categoryResult = categoryParser.parse();
			if (categoryResult != 0) {
				if (categoryResult == -1)
					Log.d(logTag, "初始化失败！-get-CategoryName" + serCateUrl);
				else if (categoryResult == 1)
					Log.d(logTag, "下载失败！-get-CategoryName" + serCateUrl);
				else if (categoryResult == 2)
					Log.d(logTag, "数据长度为0-get-CategoryName" + serCateUrl);
				else
					Log.d(logTag, "解析失败！-get-CategoryName" + serCateUrl);
			} else {
				listCateName = categoryParser.getResults();

				if (listCateName != null) {
					int length = listCateName.size();
					Log.d(logTag, "get-CategoryName serListCate length is:"
							+ length);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listCateName;
	}

	protected void startLoading(boolean more) {
		loadThread = new VideoLoadThread(this, more);
		loadThread.start();
	}
	
	/**
	 * Each map must hold a SeriesInfo under "videoInfo". A cover is fetched from its URL when
	 * there is no cache path, when the cached file is missing, or when loading the file
	 * synchronously returns null. Otherwise the cached file is used.
	 */
	void downloadCovers(List<Map<String, Object>> results) {
		if (results != null) {
			for (Map<String, Object> map : results) {
				SeriesInfo videoInfo = (SeriesInfo) map
						.get("videoInfo");
				String coverPath = CachePathUtils.getCoverPath(videoInfo.getId());
				if (StringUtils.isEmpty(coverPath)) {
					downloader.loadImage(videoInfo.getCoverUrl(),
							new VideoCoverSaveListener(this, coverPath));
					continue;
				}
				File cover = new File(coverPath);
				if (cover.exists()) {
					if (downloader.loadImageSync(Uri.fromFile(cover).toString()) == null) {
						downloader.loadImage(videoInfo.getCoverUrl(),
								new VideoCoverSaveListener(this, coverPath));
					}
				} else {
					downloader.loadImage(videoInfo.getCoverUrl(),
							new VideoCoverSaveListener(this, coverPath));
				}
			}
		}
	}

	/**
	 * The more button posts the same load-more message as scrolling. The search header opens the
	 * channel search with the intent's channel, defaulting to CHANNEL_VIDEO.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnMore) {
			handler.obtainMessage(2).sendToTarget();
		} else if (id == R.id.rlSearch) {
			Intent intent = new Intent(this, SearchChannelActivity.class);
			intent.putExtra("channel",
					getIntent().getIntExtra("channel", BaseSearchActivity.CHANNEL_VIDEO));
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.alpha_in,
					R.anim.hold);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Closes this screen too when the search screen returns isFinish as true, as
		// finishWithResult(true) does.
		if (requestCode == this.requestCode && data != null) {
			if (data.getBooleanExtra("isFinish", false)) {
				this.finish();
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The list counts two headers and a footer, so more than three rows means at least one
		// result. With 5 rows, first visible 2 and 3 visible, 2 + 3 equals 5 and a load-more is
		// posted.
		if (totalItemCount > 3
				&& totalItemCount == firstVisibleItem + visibleItemCount
				&& !loading) {
			loading = true;
			moreLayout.setVisibility(View.VISIBLE);
			handler.obtainMessage(2).sendToTarget();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A fling that counts as swipe-back consumes the touch before the list sees it.
		if (gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left,
				R.anim.slide_out_right);
	}
	
	protected void onPause() {
		super.onPause();
		StatisticsLogger.onPause(this);
	}
	
	protected void onResume() {
		super.onResume();
		StatisticsLogger.onResume(this);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean bSlide = false;
		//通过判断x方向和y方向的距离判断是否为滑动事件
		boolean bLongX = e2.getX() - e1.getX() > Math.abs(e2.getY() - e1.getY());
		// Needs a rightward move of more than 50 px, a horizontal speed above 50 px/s in either
		// direction, and more horizontal than vertical travel. For example, dx 120, dy 30 and
		// velocityX 400 close the screen.
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50 && bLongX) {
			finish();
			overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
			bSlide = true;
		}
		return bSlide;
	}

	public void onLongPress(MotionEvent e) {
		
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
