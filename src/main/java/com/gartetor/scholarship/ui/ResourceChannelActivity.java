/*
 * Shows a tabbed entry screen for digital resources: a channel bar picks book, chapter, journal,
 * newspaper, video or thesis, and a list below shows recommended items for that channel.
 * currentChannel is the shared state behind the list's adapter, the search screen a keyword opens,
 * the category screen the navigation strip opens and the hint in the search box. Items load
 * through ChannelDataLoader tasks, and only one task is kept at a time. Results already held in
 * searchResultsCache, keyed by the channel number as a string, are replayed to
 * ChannelMessageHandler as messages instead of loading again. Covers that are missing from the
 * local cache are fetched through ImageLoader.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.util.StringUtils;
import com.chaoxing.video.model.SeriesInfo;
import com.chaoxing.video.parser.CategoryParser;
import com.chaoxing.video.player.SsvideoPlayerActivity;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.BookInfo;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.widget.OnSelectBarListener;
import com.gartetor.scholarship.widget.SelectBar;
import com.gartetor.ui.SpeechActivity;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 数字资源入口
 */

public class ResourceChannelActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
	
	/**
	 * The six channel ids are positions 0 to 5 of ChannelConstants.CHANNELS; every branch in this
	 * class compares currentChannel against them by value, so two equal ids would send both
	 * channels down the first matching branch.
	 */
	public static final int bookChannel = ChannelConstants.CHANNELS[0];
	public static final int chapterChannel = ChannelConstants.CHANNELS[1];
	public static final int journalChannel = ChannelConstants.CHANNELS[2];
	public static final int newspaperChannel = ChannelConstants.CHANNELS[3];
	public static final int videoChannel = ChannelConstants.CHANNELS[4];
	public static final int thesisChannel = ChannelConstants.CHANNELS[5];

	/**
	 * Log tag used by fetchVideoCategories.
	 */
	String tag = ResourceChannelActivity.class.getSimpleName();

	private GestureDetector gestureDetector;
	
	/** 
	 * 导航栏（主题、图书、期刊、报纸、视频、论文）
	 */
	SelectBar channelBar;
	
	/**
	 * Holds the Intent built by the latest performSearch; each search replaces it.
	 */
	private Intent searchIntent;

	private ImageView speakButton;

	/** 
	 * 搜索按钮
	 */
	private ImageView searchButton;

	/** 
	 * 删除输入框内的文字
	 */
	private ImageView deleteButton;

	/** 搜索内容编辑框 */
	protected EditText searchEdit;

	/**
	 * Starts on the book channel, which matches the book load that onCreate issues last; onClick,
	 * performSearch, onItemClick, refreshAdapter and getSearchHintRes all branch on this value.
	 */
	int currentChannel = ResourceChannelActivity.bookChannel;
	
	/** 
	 * 搜索地址
	 */
	private String searchUrl;

	/** 
	 * 搜索按钮布局
	 */
	private LinearLayout searchLayout;

	/** 
	 * 换导航栏布局
	 */
	private LinearLayout navigationLayout;

	/**
	 * 搜索内容列表
	 */
	ListView resultList;

	/**
	 * 请等待
	 */
	View waitView;

	/**
	 * Shared instance from ImageLoader.getInstance(), set in onCreate before any cover download
	 * can run.
	 */
	private ImageLoader imageLoader;

	private Button backButton;

	/**
	 * 图书适配器
	 */
	protected ResourceListAdapter bookAdapter;
	/**
	 * 视频适配器
	 */
	VideoSearchResultAdapter videoAdapter;

	/** 
	 * 搜索内容列表数据
	 * 
	 */
	protected ArrayList<Map<String, Object>> hotBookList;
	/**
	 * 视频列表数据
	 */
	ArrayList<Map<String, Object>> videoList;

	/**
	 * Built while the activity is being constructed and given this activity; it is attached to
	 * channelBar in onCreate.
	 */
	OnSelectBarListener channelSelectListener = new ChannelTabListener(this);

	/** 
	 * 数字资源搜索的Handler
	 */
	protected ChannelMessageHandler channelHandler;
	/** 
	 * 加载图书资源的异步任务
	 */
	protected ChannelDataLoader loadTask;
	/**
	 * Receives the GestureDetector in setupGesture so swipes over the content area reach
	 * ChannelPageScroller.
	 */
	protected GestureRelativeLayout gestureContainer;

	/**
	 * 每个频道的搜索结果缓存
	 */
	Map<String, ArrayList<Map<String, Object>>> searchResultsCache;

	protected boolean isLoadingMore = false;

	protected int pageIndex = 0;
	protected boolean isPaused = false;
	/**
	 * The last keyword that was submitted or returned by speech input; onResume puts it back in
	 * the search box, so the text survives a trip to a search screen.
	 */
	private String lastSearchKeyword;

	/**
	 * The order of steps matters: the layout must be set before bindViews looks up views, and the
	 * lists, cache, handler and adapters must exist before loadChannelData runs at the end,
	 * because that method reads searchResultsCache and bookAdapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*
		 * 在onCreate()方法中，绑定xml中的ui变量，并对其中一些UI进行处理
		 */
		setContentLayout();
		imageLoader = ImageLoader.getInstance();
		bindViews();
		speakButton.setOnClickListener(this);
		// Runs before the cache and adapters exist; this works only because it posts runnables to
		// the channel bar, which run after onCreate returns.
		selectInitialChannel();
		loadSearchKeyword();
		hotBookList = new ArrayList<Map<String, Object>>();
		videoList = new ArrayList<Map<String, Object>>();
		searchResultsCache = new HashMap<String, ArrayList<Map<String, Object>>>();
		channelHandler = new ChannelMessageHandler(this);
		bookAdapter = new ResourceListAdapter(getApplicationContext(), hotBookList);
		videoAdapter = new VideoSearchResultAdapter(this, videoList);
		resultList.setAdapter(bookAdapter);
		resultList.setOnItemClickListener(this);
		searchButton.setOnClickListener(this);
		searchEdit.setOnEditorActionListener(this);
		deleteButton.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		navigationLayout.setOnClickListener(this);
		// 各个频道的选择监听
		channelBar.setSelectedViewOnClickListener(channelSelectListener);
		searchEdit.setOnClickListener(this);
		// 滑动处理初始化
		setupGesture();
		backButton.setOnClickListener(this);
		// The book channel is always loaded first, even when the intent asked for another channel;
		// the tab selection posted by selectInitialChannel runs after this.
		loadChannelData(bookChannel, "http://m.library.example/apis/ird/reco.jspx?channel=book&start=&end=");
	}

	/**
	 * 加载搜索框内容
	 */
	private void loadSearchKeyword() {
		// A missing "searchKeyWord" extra leaves the box empty, so its hint stays visible.
		String searchKeyWord = getIntent().getStringExtra("searchKeyWord");
		if (searchKeyWord != null) {
			searchEdit.setText(searchKeyWord);
		}
	}

	private void selectInitialChannel() {
		// An extra of 0, or no extra at all, is treated as no preselected channel. In that case
		// the bar is scrolled fully right now, and a ScrollLeftRunnable is posted to run one
		// second later.
		int channelId = getIntent().getIntExtra("channel", 0);
		if (channelId != 0) {
			channelBar.post(new SelectTabRunnable(this, channelId));
		} else {
			scrollToChannel(View.FOCUS_RIGHT);
			channelBar.postDelayed(new ScrollLeftRunnable(this), 1000);
		}
		channelBar.setSmoothScrollingEnabled(true);
	}

	/**
	 * 获取当前选中的channel的索引值
	 **/
	final int indexOfCurrentChannel() {
		// Linear search through TAB_ORDER. If currentChannel equals TAB_ORDER[4], it returns 4. If
		// no entry matches, it returns 0, the same as the first tab. If an id appears twice, the
		// last match wins.
		int index = 0;
		for (int i = 0; i < ChannelConstants.TAB_ORDER.length; i++) {
			if (currentChannel == ChannelConstants.TAB_ORDER[i]) {
				index = i;
			}
		}
		return index;
	}
	
	/**
	 * 滚动到指定位置
	 * 
	 * @param alignment 对齐方式
	 */
	private void scrollToChannel(final int alignment) {
		// Posted to the bar's queue so the scroll runs after pending layout work instead of right
		// away.
		channelBar.post(new FullScrollRunnable(this, alignment));
	}

	/**
	 * 初始化手势
	 */
	private void setupGesture() {
		// ChannelPageScroller handles the gestures; gestureContainer feeds it touches over the
		// content area, and onTouchEvent feeds it touches that reach the activity itself.
		gestureDetector = new GestureDetector(this, new ChannelPageScroller(this, this));
		gestureContainer.setGestureDetector(gestureDetector);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored; super decides the return value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/** Set main content layout */
	protected void setContentLayout() {
		// A subclass may supply a different layout, but it must contain every id that bindViews
		// looks up.
		setContentView(R.layout.resource_channel_new);
	}

	/**
	 * Video keeps its own adapter, so only the other channels set the channel type on bookAdapter.
	 * With no cached entry, a new load task starts and the running one is cancelled. With a cached
	 * entry, the running task is cancelled and two messages go to channelHandler: what 0, then
	 * what 1 with arg1 set to the channel and obj set to the cached list. A channel id of 7 would
	 * be looked up under the key "7".
	 */
	void loadChannelData(int channel, String resUrl) {
		if (videoChannel != channel) {
			bookAdapter.setChannelType(channel);
		}
		if (!searchResultsCache.containsKey(channel + "")) {
			startLoadTask(channel, false, resUrl);
		} else {
			if (loadTask != null) {
				loadTask.setCancelled(true);
			}
			channelHandler.obtainMessage(0)
					.sendToTarget();
			channelHandler.obtainMessage(
					1,
					channel,
					0,	
					searchResultsCache.get(channel + ""))
					.sendToTarget();
		}
	}

	/** 绑定当前ActivityUI控件 */
	private void bindViews() {
		// Besides looking up views, this forces the navigation strip, the list and the back button
		// to be visible, and sets the loading text.
		speakButton = (ImageView) findViewById(R.id.ivSpeak);
		gestureContainer = (GestureRelativeLayout) findViewById(R.id.grlContainer);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		deleteButton = (ImageView) findViewById(R.id.ivDelete);
		searchButton = (ImageView) findViewById(R.id.ivSearch);
		searchLayout = (LinearLayout) findViewById(R.id.llSearch);
		navigationLayout = (LinearLayout) findViewById(R.id.llNavigation);
		navigationLayout.setVisibility(View.VISIBLE);
		channelBar = (SelectBar) findViewById(R.id.selectBar);
		resultList = (ListView) findViewById(R.id.lvContent);
		resultList.setVisibility(View.VISIBLE);
		waitView = findViewById(R.id.pbWait);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText("首页");
		TextView tvLoading = (TextView) findViewById(R.id.tvLoading);
		tvLoading.setText(R.string.loading_resource_please_wait);
	}

	@Override
	public void onClick(View button) {
		// Dispatches on the clicked view's id. The search icon and the search layout both submit.
		// Tapping the edit box itself opens SearchChannelActivity instead of editing in place. The
		// speech screen is started with request code 100, which onActivityResult matches.
		int id = button.getId();
		if (id == R.id.ivSearch) {
			submitSearch();
		} else if (id == R.id.ivDelete) {
			searchEdit.setText("");
		} else if (id == R.id.ivSpeak) {
			startActivityForResult(new Intent(ResourceChannelActivity.this,
					SpeechActivity.class), 100);
		} else if (id == R.id.etSearch) {
			openSearchActivity();
		} else if (id == R.id.llSearch) {
			submitSearch();
		} else if (id == R.id.llNavigation) {
			// Book, journal, video and newspaper each pass a title, a channel name and a category
			// URL. Chapter and thesis get no extras, and updateNavigationVisibility hides the
			// strip for those two channels.
			Intent intent = new Intent(this, CategoryActivity.class);
			if (currentChannel == bookChannel) {
				intent.putExtra("title", "图书分类");
				intent.putExtra("channel", "book");
				intent.putExtra("cateUrl", ScholarshipUrls.BOOK_CATEGORY_URL);
				StatisticsLogger.logBookCategory(this);
			} else if (currentChannel == journalChannel) {
				intent.putExtra("title", "期刊分类");
				intent.putExtra("channel", "journal");
				intent.putExtra("cateUrl", ScholarshipUrls.JOURNAL_CATEGORY_URL);
				StatisticsLogger.logJournalCategory(this);
			} else if (currentChannel == videoChannel) {
				intent.putExtra("title", "视频分类");
				intent.putExtra("channel", "video");
				intent.putExtra("cateUrl", ScholarshipUrls.VIDEO_CATEGORY_URL);
				StatisticsLogger.logVideoCategory(this);
			} else if (currentChannel == newspaperChannel) {
				intent.putExtra("title", "报纸分类");
				intent.putExtra("channel", "newspaper");
				intent.putExtra("cateUrl", ScholarshipUrls.NEWSPAPER_CATEGORY_URL);
				StatisticsLogger.logNewspaperCategory(this);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		} else if (id == R.id.btnBack) {
			// Finishes without setting a result, unlike onBackPressed.
			finish();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
		}
	}

	private void openSearchActivity() {
		// Hands over the current channel and the current text in the box.
		final Intent intent = new Intent(this, SearchChannelActivity.class);
		intent.putExtra("channel", currentChannel);
		intent.putExtra("searchKeyWord", searchEdit.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.alpha_in, R.anim.hold);
	}

	protected void startLoadTask(int channel, boolean appending, String resUrl) {
		// Keeps at most one live task. The old task is flagged cancelled before loadTask is
		// replaced, because after replacement nothing refers to it any more.
		if (loadTask != null) {
			loadTask.setCancelled(true);
		}
		loadTask = new ChannelDataLoader(this, channel, appending, resUrl);
		loadTask.start();
	}

	void downloadChannelImages(
			final List<Map<String, Object>> hotbooks, final int channel) {
		// A null or empty list downloads nothing.
		if (hotbooks == null || hotbooks.size() == 0) {
			return;
		}
		
		// Video covers are keyed by the series id. The loop stops at the first entry without
		// "videoInfo", so later entries are not checked.
		if (channel == videoChannel) {
			for (Map<String, Object> book : hotbooks) {
				SeriesInfo videoInfo = (SeriesInfo) book.get("videoInfo");
				if (videoInfo != null) {
					String cachePath = CachePathUtils.getCoverPath(videoInfo.getId());
					if (!StringUtils.isEmpty(cachePath)) {
						File file = new File(cachePath);
						// A cover is downloaded when the cached file is absent, or when it exists
						// but ImageLoader cannot decode it.
						if (!file.exists() || imageLoader.loadImageSync(Uri.fromFile(file).toString()) == null)
							downloadCover(videoInfo.getCoverUrl(), videoInfo.getId(), channel);
					}
				} else {
					break;
				}
			}
			return;
		}
		
		// The cover key depends on the channel: dxid for books, magid for journals and npid for
		// newspapers. For any other channel the key stays null and is passed to getCoverPath as
		// is. As with video, the loop stops at the first entry without "hotBook".
		for (Map<String, Object> hotbookMap : hotbooks) {
			BookInfo hotBook = (BookInfo) hotbookMap.get("hotBook");
			if (hotBook != null) {
				String bookIdForChannel = null;
				if (channel == bookChannel) {
					bookIdForChannel = hotBook.getDxid();
				} else if (channel == journalChannel) {
					bookIdForChannel = hotBook.getMagid();
				} else if (channel == newspaperChannel) {
					bookIdForChannel = hotBook.getNpid();
				}

				String cachePath = CachePathUtils.getCoverPath(bookIdForChannel);
				if (!StringUtils.isEmpty(cachePath)) {
					File file = new File(cachePath);
					if (!file.exists() || imageLoader.loadImageSync(Uri.fromFile(file).toString()) == null)
						downloadCover(hotBook.getImageLink(), bookIdForChannel,
								channel);
				}
			} else {
				break;
			}
		}
	}

	/**
	 * Passes the id and the channel on to CoverLoadListener together with the image request.
	 */
	private void downloadCover(String imageUrl, String bookId, int channel) {
		imageLoader.loadImage(imageUrl,
				new CoverLoadListener(this, bookId, channel));
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done and next actions, and an Enter key release, all submit. Returning true for
		// every action, including ignored ones, tells the editor that the event was handled.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_UP && event
						.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			submitSearch();
		}
		return true;
	}

	/** 提交搜索请求 */
	protected void submitSearch() {
		// Empty input shows a toast and opens nothing; lastSearchKeyword changes only on non-empty
		// input.
		String searchcontent = searchEdit.getText().toString();
		if (searchcontent != null && !searchcontent.equals("")) {
			lastSearchKeyword = searchcontent;
			// The search screens encode the keyword for their own addresses.
			performSearch(searchcontent);
		} else {
			ToastUtils.showToast(this, "请输入搜索内容");
		}
	}

	private void performSearch(String searchcontent) {
		// Each channel has its own search screen. Journal and video build their intents here and
		// add no "channel" extra; journal adds "type" 0. The other channels go through
		// startSearchIntent, which adds the channel. Statistics are logged after the screen is
		// started.
		if (currentChannel == ResourceChannelActivity.chapterChannel) {
			searchIntent = new Intent(this, SearchChapterActivity.class);
			startSearchIntent(searchIntent, searchcontent);
			StatisticsLogger.logChapterSearch(this);
		} else if (currentChannel == ResourceChannelActivity.bookChannel) {
			searchIntent = new Intent(this, SearchBookActivity.class);
			startSearchIntent(searchIntent, searchcontent);
			StatisticsLogger.logBookSearch(this);
		} else if (currentChannel == ResourceChannelActivity.journalChannel) {
			searchIntent = new Intent(this, SearchJournalActivity.class);
			searchIntent.putExtra("searchKeyWord", searchcontent);
			searchIntent.putExtra("type", 0);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
			StatisticsLogger.logJournalSearch(this);
		} else if (currentChannel == ResourceChannelActivity.newspaperChannel) {
			searchIntent = new Intent(this, SearchNewspaperActivity.class);
			startSearchIntent(searchIntent, searchcontent);
			StatisticsLogger.logNewspaperSearch(this);
		} else if (currentChannel == ResourceChannelActivity.thesisChannel) {
			searchIntent = new Intent(this, SearchThesisActivity.class);
			startSearchIntent(searchIntent, searchcontent);
			StatisticsLogger.logThesisSearch(this);
		} else if (currentChannel == ResourceChannelActivity.videoChannel) {
			searchIntent = new Intent(this, SearchVideoActivity.class);
			searchIntent.putExtra("searchKeyWord", searchcontent);
			startActivity(searchIntent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
			StatisticsLogger.logVideoSearch(this);
		}
	}

	/**
	 * 刷新内容
	 */
	final void refreshAdapter() {
		// The adapter is swapped only when the channel kind changes, and setting an adapter makes
		// the list read it anew. When the adapter stays the same, notifyDataSetChanged is what
		// redraws the list after its data changes.
		if (currentChannel == videoChannel) {
			if (resultList.getAdapter() != videoAdapter) {
				resultList.setAdapter(videoAdapter);
			} else {
				videoAdapter.notifyDataSetChanged();
			}
		} else {
			if (resultList.getAdapter() != bookAdapter) {
				resultList.setAdapter(bookAdapter);
			} else {
				bookAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * activity的java调用
	 */
	private void startSearchIntent(Intent searchIntent, String searchcontent) {
		// The parameter hides the field of the same name; performSearch passes the field's value
		// in.
		searchIntent.putExtra("channel", currentChannel);
		searchIntent.putExtra("searchKeyWord", searchcontent);
		startActivity(searchIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is checked against the list behind the current channel, so a click on a row
		// past the end of that list is ignored. Video rows open the player with the SeriesInfo,
		// videoType 1 and moduleId 4.
		if (currentChannel == videoChannel) {
			if (this.videoList == null || this.videoList.size() <= position) {
				return;
			}
			Map<String, Object> videoMap = this.videoList.get(position);
			SeriesInfo videoInfo = (SeriesInfo) videoMap.get("videoInfo");
			
			Intent intent = new Intent(this, SsvideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SeriesInfo", videoInfo);
			bundle.putInt("videoType", 1);
			bundle.putInt("moduleId", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			
		} else {
			if (this.hotBookList == null || this.hotBookList.size() <= position) {
				return;
			}
			Map<String, Object> hotbookMap = this.hotBookList.get(position);
			BookInfo hotBookInfo = (BookInfo) hotbookMap.get("hotBook");
	
			if (currentChannel == bookChannel) {
				SearchResultInfo bookInfo = new SearchResultInfo();
				bookInfo.setTitle(hotBookInfo.getTitle());
				bookInfo.setAuthor(hotBookInfo.getAuthor());
				bookInfo.setIsbn(hotBookInfo.getIsbn());
				bookInfo.setCoverUrl(hotBookInfo.getImageLink());
				bookInfo.setSsNum(hotBookInfo.getSsnum());
				bookInfo.setDxid(hotBookInfo.getDxid());
				// 根据详情地址解析
				String dxNumberUrl = hotBookInfo.getDxid();
				String dValue = "";
				String url = hotBookInfo.getSourceUrl();
				if (!StringUtils.isEmpty(url)) {
					List<NameValuePair> urlParams = NetworkUtil.parseParams(url);
					if (StringUtils.isEmpty(dxNumberUrl)) {
						dxNumberUrl = NetworkUtil.getParamValue(urlParams, "dxNumber");
					}
					dValue = NetworkUtil.getParamValue(urlParams, "d");
				}
				Intent intent = new Intent(this, BookDetailActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("searchResultInfo", bookInfo);
				intent.putExtra("dxNumberUrl", dxNumberUrl);
				intent.putExtra("d", dValue);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
			} else if (currentChannel == journalChannel) {
				// Copies the item's journal fields into the object that
				// JourOneCategoryInfoActivity receives.
				JourCategoryInfo info = new JourCategoryInfo();
				info.setMagid(hotBookInfo.getMagid());
				info.setIssn(hotBookInfo.getIssn());
				info.setPeriod(hotBookInfo.getPeriod());
				info.setName(hotBookInfo.getTitle());
				info.setImageLink(hotBookInfo.getImageLink());
				Intent intent = new Intent(this, JourOneCategoryInfoActivity.class);
				intent.putExtra("jourCateInfo", info);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
			} else if (currentChannel == newspaperChannel) {
				// The fields land in slots with different names: issn goes into description, the
				// image link into summary and period into code. The receiving screen must read
				// them from those slots.
				NPCategoryInfo info = new NPCategoryInfo();
				info.setCId(hotBookInfo.getNpid());
				info.setName(hotBookInfo.getTitle());
				info.setDescription(hotBookInfo.getIssn());
				info.setSummary(hotBookInfo.getImageLink());
				info.setCode(hotBookInfo.getPeriod());
				Intent intent = new Intent(this, NewspaperOneCategoryInfoActivity.class);
				intent.putExtra("npCategoryInfo", info);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
			} else if (currentChannel == videoChannel) {
				SeriesInfo videoInfo = (SeriesInfo) hotbookMap.get("videoInfo");
				
				Intent intent = new Intent(this, SsvideoPlayerActivity.class);
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("SeriesInfo", videoInfo);
				bundle.putInt("videoType", 1);
				bundle.putInt("moduleId", 4);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}
	
	final ArrayList<SeriesInfo> fetchVideoCategories(
			String url) {
		// Returns the parsed series list only when parse returns 0 and the list is not null. It
		// returns null for codes -1, 1 and 2, for any other code and for any exception, which is
		// printed and swallowed, so callers must handle null.
		ArrayList<SeriesInfo> videosList = null;
		try {
			Log.d(tag, "get-CategoryName");
			CategoryParser parser = new CategoryParser();
			parser.setUrl(url);
			int getCategory = parser.parse();
			switch (getCategory) {
				case 0:
					ArrayList<SeriesInfo> parsedList = parser.getSeriesList();
					if (parsedList != null) {
						int length = parsedList.size();
						Log.d(tag, "get-CategoryName serListCate length is:" + length);
						videosList = parsedList;
					}
					break;
				case -1:
					Log.d(tag, "初始化失败！-get-CategoryName" + url);
					break;
				case 1:
					Log.d(tag, "下载失败！-get-CategoryName" + url);
					break;
				case 2:
					Log.d(tag, "数据长度为0-get-CategoryName" + url);
					break;
				default:
					Log.d(tag, "解析失败！-get-CategoryName" + url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videosList;
	}

	@Override
	public void onBackPressed() {
		// Hands the current box text back as an RESULT_OK result so the calling screen can keep
		// the keyword. setResult comes before super because super finishes the activity.
		Intent intent = new Intent();
		intent.putExtra("searchKeyWord", searchEdit.getText().toString());
		setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatisticsLogger.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsLogger.onResume(this);
		// Puts the last submitted keyword back, since a search screen may have been opened with
		// it.
		if (lastSearchKeyword != null && !lastSearchKeyword.equals("")
				&& searchEdit != null) {
			searchEdit.setText(lastSearchKeyword);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the speech screen. The recognised text becomes the keyword and goes
		// straight to SearchChannelActivity, without the empty check in submitSearch.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("result");
			lastSearchKeyword = result;
			searchEdit.setText(result);
			openSearchActivity();
		}
	}

	private void updateNavigationVisibility() {
		// Exactly the four channels that onClick gives category extras keep the strip visible.
		if (currentChannel == bookChannel
				|| currentChannel == journalChannel
				|| currentChannel == videoChannel
				|| currentChannel == newspaperChannel) {
			navigationLayout.setVisibility(View.VISIBLE);
		} else {
			navigationLayout.setVisibility(View.GONE);
		}
	}

	private int getSearchHintRes() {
		// Returns 0 when currentChannel matches none of the six channels.
		int hintRes = 0;
		if (currentChannel == ResourceChannelActivity.chapterChannel) {
			hintRes = R.string.please_input_chapter_keyword;
		} else if (currentChannel == ResourceChannelActivity.bookChannel) {
			hintRes = R.string.please_input_book_keyword;
		} else if (currentChannel == ResourceChannelActivity.journalChannel) {
			hintRes = R.string.please_input_journal_keyword;
		} else if (currentChannel == ResourceChannelActivity.newspaperChannel) {
			hintRes = R.string.please_input_newspaper_keyword;
		} else if (currentChannel == ResourceChannelActivity.videoChannel) {
			hintRes = R.string.please_input_video_keyword;
		} else if (currentChannel == ResourceChannelActivity.thesisChannel) {
			hintRes = R.string.please_input_thesis_keyword;
		}
		return hintRes;
	}

	/**
	 * 根据当前channel更新搜索提示，以及可见的navigation设置
	 */
	final void updateSearchHint() {
		// Tabs at index 0 to 3 scroll the bar to its left edge and later tabs scroll it to the
		// right, so the selected tab stays in view; index 5, for example, gives FOCUS_RIGHT. The
		// hint and the strip are then updated to match.
		final int alignment;
		if (indexOfCurrentChannel() <= 3) {
			alignment = View.FOCUS_LEFT;
		} else {
			alignment = View.FOCUS_RIGHT;
		}
		scrollToChannel(alignment);
		searchEdit.setHint(getSearchHintRes());
		updateNavigationVisibility();
	}
}
