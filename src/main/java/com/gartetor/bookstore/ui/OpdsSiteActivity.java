/*
 * Shows an OPDS catalog as a stack of sliding list pages: the root page lives in the activity
 * layout, and each drilled-in or search page is inflated by createSubView and pushed onto
 * viewStack. loadSiteList runs an OpdsLoadTask with the one shared opdsRequest, and rows arrive
 * through onLoadResult into the page's adapter. onScroll calls loadMore when the list end is
 * reached and a next-page link exists. Back navigation pops pages through animateTransition and
 * removeView, which cancel the page's tasks via releaseSubView. Credentials are stored under the
 * digest of opdsRequest.getUrl() and applied to the request before each load, and onDestroy
 * unregisters the receiver, unbinds the download manager and cancels unfinished download tasks.
 */
package com.gartetor.bookstore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.bookshelf.BookShelfManager;
import com.chaoxing.bookshelf.imports.FileImporter;
import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.HashUtil;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.dao.LibraryDao;
import com.gartetor.bookstore.dao.LoginDao;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.model.BookSummary;
import com.gartetor.bookstore.opds.OpdsRequest;
import com.gartetor.bookstore.opds.PageNavi;
import com.gartetor.bookstore.task.BookDownloadTask;
import com.gartetor.bookstore.task.OpdsLoadTask;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.Logger;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.UrlUtils;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * opds书源列表activity
 */
public class OpdsSiteActivity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener
{
	
	final String logTag = OpdsSiteActivity.class.getSimpleName();

	Context context;	

	@Inject
	private SharedPreferences preferences;

	@Inject
	private BookDao bookDao;

	@Inject
	protected ShelfDao shelfDao;

	private GestureDetector gestureDetector;
	GestureRelativeLayout contentLayout;

	private View contentView;

	private View waitView;

	private TextView titleView;	
	private ImageView searchButton;
	private ImageView backButton;

	private ListView listView;

	/**
	 * Pages from bottom to top: index 0 is the root contentView and the last entry is the visible
	 * page. animateTransition reads the top two entries, so it needs at least two pages.
	 */
	ArrayList<View> viewStack;

	/**
	 * While true, animateTransition does nothing; removeView sets it back to false.
	 */
	protected boolean isAnimating;

	private final int bookDetailRequestCode = 64;
	/**
	 * Passed to startSearch and matched again in onActivityResult to take the chosen search path.
	 */
	private final int searchRequestCode = 512;

	View backgroundView;
	
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private Animation scaleInAnimation;
	private Animation scaleOutAnimation;
	protected String username;
	protected String password;
	/**
	 * When true, the next backward transition first drops stacked pages whose home button is
	 * visible, then resets this flag.
	 */
	protected boolean clearPending;

	/**
	 * Set on opdsRequest once, and pointed at the page being loaded before each load in
	 * loadSiteList and loadMore.
	 */
	private LoginResultHandler pageTracker = new LoginResultHandler(this);

	protected OpdsRequest opdsRequest;

	private OpdsLibraryInfo libraryInfo;

	/**
	 * buildSearchUrl tries these in order and the first one found in the URL wins, so "query=" is
	 * checked before the shorter "q=".
	 */
	protected String[] searchParamPrefixes = new String[] { "search=",
			"query=", "q=", "param=term=" };

	/**
	 * Cover width and height handed to the search page adapter.
	 */
	private final int coverWidthDp = 62;

	private final int coverHeightDp = 86;

	
	
	/**
	 * Adapter of the most recently created search page; removeDownloadState and onResume act only
	 * on this page.
	 */
	OpdsItemAdapter searchAdapter;
	
	/**
	 * Listener of the last loadSiteList call; onBackPressed calls onLoadEnd on it before popping a
	 * page.
	 */
	LoadStateListener pageTask;
	
	private LoadingStatusHandler searchStateHandler;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * importLocalBook uses this value as the cache key of the file it copies.
	 */
	int coverId;
	
	private BookDownloadManager downloadManager;
	/**
	 * Tasks started by downloadBook; removeDownloadTask drops them by id and onDestroy cancels
	 * those not finished.
	 */
	private List<BookDownloadTask> downloadTasks;

	Handler handler =  new OpdsSiteHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.opds_center);
		initViews();
		// 导航栏容器
		viewStack = new ArrayList<View>();
		// The root page is the first entry, and onBackPressed finishes the activity once only it
		// is left.
		viewStack.add(contentView);
		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_right);
		slideOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_right);
		scaleInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_in_left);
		scaleOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.scale_out_left);
		// opds init
		libraryStore = new LibraryDao(context);
		opdsRequest = new OpdsRequest();
		searchStateHandler = new LoadingStatusHandler(this);
		opdsRequest.setPageTracker(pageTracker);
		// The intent must carry a "library" parcelable; it is dereferenced at once with no null
		// check.
		libraryInfo = getIntent().getParcelableExtra("library");
		Log.i("opds", libraryInfo.getLogo() + " , " + libraryInfo.getCatalog());
		opdsRequest.setLogo(libraryInfo.getLogo());
		opdsRequest.setCatalog(libraryInfo.getCatalog());
		// Applies any saved credentials before the first load.
		updateLoginInfo();
		// view init
		SiteViews holder = createSubView(false);
		contentView.setTag(holder);
		listView.setTag(holder);
		holder.waitView = waitView;
		titleView.setText(libraryInfo.getName());
		List<Map<String, BookSummary>> books = new ArrayList<Map<String, BookSummary>>();
		holder.adapter = new OpdsItemAdapter(context, books,
				R.layout.opds_search_book_list_item);
		listView.setAdapter(holder.adapter);
		// show is false, so the catalog loads at once into the root page without a transition.
		loadSiteList(holder, libraryInfo.getCatalog(), false, null);
		searchButton.setVisibility(View.VISIBLE);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClickListener);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new OpdsSiteSwipeBackListener(this, this));
		contentLayout.setGestureDetector(gestureDetector);		
		// Receives the downloaded broadcast; the receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.superlib.opds.downloaded");
		registerReceiver(downloadReceiver, filter);
		
	    downloadManager = new BookDownloadManager();
        // Bound here and unbound in onDestroy.
        downloadManager.bind(this);
        downloadTasks = new ArrayList<BookDownloadTask>();
	}

	LibraryDao libraryStore;

	protected LoginDao loginStore;

	private void initViews()
	{
		contentLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
		// first page container
		contentView = findViewById(R.id.llContentCenter);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		searchButton = (ImageView) contentView.findViewById(R.id.btnSearch);
		searchButton.setVisibility(View.VISIBLE);
		backButton = (ImageView) contentView.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		listView = (ListView) contentView.findViewById(R.id.lvContent);
		waitView = findViewById(R.id.pbContentWait);
	}

	protected void loadSiteList(SiteViews holder, String url,
			boolean show, String sourceType)
	{
		OpdsLoadTask loadTask = new OpdsLoadTask(context);
		// A saved library for this request URL whose logo is empty triggers a preload thread
		// before the list load.
		OpdsLibraryInfo lib = libraryStore.getLibrary(HashUtil.digest(opdsRequest
				.getUrl()));
		if (lib != null
				&& StringUtils.isEmpty(lib.getLogo()))
		{
			// 执行预加载
			startPreload(holder);
		}
		loadTask.setCallback(new LoadSiteListCallback(this,
				sourceType, holder, lib));
		// Refreshes credentials so a login saved since the last load is sent.
		updateLoginInfo();
		// The next-page link is shared by all pages, so it is cleared here; otherwise loadMore
		// could follow the previous page's link before this result sets a new one.
		opdsRequest.setNextPage((PageNavi) null);
		loadTask.setRequest(opdsRequest);
		holder.loadTask = loadTask;
		// Directs login responses for this request to the page being loaded.
		pageTracker.setSiteViews(holder);
		Logger.debug(logTag, "load opds site path:"
				+ url);
		pageTask = new SiteLoadStateListener(this, loadTask, url);
		// With show true, only the forward animation starts here and the task and url are kept in
		// pageTask instead of being executed in this method; with show false the task runs at once
		// on the given page.
		if (show)
		{
			animateTransition(true);
		} else
		{
			loadTask.execute(new String[] { url });
		}
	}

	protected void startPreload(SiteViews holder)
	{
		// The handler is shared, so it is re-pointed at this holder; the newest preload's page
		// replaces any earlier one.
		SiteInfoThread preloadTask = new SiteInfoThread(this);
		preloadTask.setSiteViews(holder);
		searchStateHandler.setSiteViews(holder);
		preloadTask.setHandler(searchStateHandler);
		preloadTask.start();
	}

	void onLoadResult(SiteViews holder, Object result)
	{
		// Each result is one row map whose "data" key holds the BookSummary.
		Map<String, BookSummary> data = (Map<String, BookSummary>) result;
		holder.adapter.addItem(data);
		// onScroll compares this count with the list's total to detect the last row.
		holder.itemCount = holder.adapter.getCount();
		BookSummary book = data.get("data");
		if (book != null && book.getAcquisitionLink() != null
				&& book.getAcquisitionLink().getHref() != null)
		{
			// ssid is the hash of the acquisition href. downloadBook skips a book without it,
			// and removeDownloadTask finds tasks by this id.
			book.ssid = String.valueOf(HashUtil
					.hash(book.getAcquisitionLink().getHref()));
		}
		if (book != null && book.getCoverLink() != null
				&& book.getCoverLink().getHref() != null)
		{
			// The cover's cache file name is the hash of its URL; the image is fetched only when
			// that path is non-empty and no file exists yet, and the callback gets the path and
			// page.
			String coverUrl = String.valueOf(HashUtil
					.hash(getCoverUrl(book)));
			String coverPath = CachePathUtils.getCoverPath(coverUrl);
			// 图片本地没有，则先下载来
			if (!StringUtils.isEmpty(coverPath)
					&& !new File(coverPath).exists())
			{
				imageLoader.loadImage(book.getCoverLink().getHref(),
						new CoverLoadCallback(this,
								coverPath, holder));
			}
			
		}
		
	}

	final SiteViews createSearchView()
	{
		List<Map<String, BookSummary>> books = new ArrayList<Map<String, BookSummary>>();
		// Replaces searchAdapter, so download-state updates go to this newest search page.
		searchAdapter = new OpdsItemAdapter(context, books, shelfDao,
				R.layout.opds_search_book_list_item, coverWidthDp, coverHeightDp);
		searchAdapter.setSelectedCallback(new BookSelectedListener(this));
		SiteViews holder = createSubView(true);
		// Hiding the home button makes this page a stopping point for the clearPending loop in
		// animateTransition.
		holder.homeButton.setVisibility(View.GONE);
		holder.homeButton.setOnClickListener(new BackClickListener(this));
		holder.listView.setAdapter(searchAdapter);
		holder.searchButton.setOnClickListener(this);
		holder.adapter = searchAdapter;
		holder.listView.setOnItemClickListener(itemClickListener);
		return holder;
	}

	@Override
	public void onBackPressed()
	{
		// Above the root, the page's loading state is ended and the top page is popped with an
		// animation; at the root the activity closes with its own exit transition.
		if (viewStack.size() > 1)
		{
			if (pageTask != null)
			{
				pageTask.onLoadEnd();
			}

			animateTransition(false);
		} else
		{
			super.onBackPressed();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
		}
	}

	private void onSearchClicked()
	{
		if (opdsRequest == null
				|| opdsRequest.getSearchLink() == null)
		{
			ToastUtils.showToast(context,
					"当前书源未提供搜索功能");
		} else
		{
			Intent intent = new Intent();
			// The search template is written into libraryInfo's logo and sent as "lib"; a later
			// buildSearchUrl with a null search URL falls back to this stored template.
			String searchQueryUrl = buildSearchUrl(opdsRequest
					.getSearchUrl());
			libraryInfo.setLogo(searchQueryUrl);
			intent.putExtra("lib", libraryInfo);
			BookShelfManager.getInstance().startSearch(context, intent,
					searchRequestCode);
		}
	}
	
	/**
	 * Turns a search URL into a format string with %s where the terms go, or returns null when
	 * both url and the library logo are null.
	 */
	protected String buildSearchUrl(String url)
	{
		if (url == null)
		{
			// 处理内容为空的问题
			if (libraryInfo.getLogo() == null)
			{
				return null;
			}
			url = libraryInfo.getLogo();
		}
		String searchQueryUrl = null;
		if (url.indexOf("{searchTerms}") == -1)
		{
			for (int i = 0; i < searchParamPrefixes.length; i++)
			{
				if (url.indexOf(searchParamPrefixes[i]) != -1)
				{
					int index = url.indexOf(searchParamPrefixes[i]);
					searchQueryUrl = url.substring(0, index
							+ searchParamPrefixes[i].length())
							+ "%s";
					break;
				}
			}
			if (searchQueryUrl == null)
			{
				searchQueryUrl = url + "%s";
			}
		} else
		{
			searchQueryUrl = url.replace("{searchTerms}", "%s");
		}
		return searchQueryUrl;
	}

	void animateTransition(boolean animateForward)
	{
		if (!isAnimating)
		{
			// The top page moves and the one below it scales; a third page, when present, is the
			// one hidden behind them.
			View currentView = viewStack.get(viewStack.size() - 1);
			View previousView = viewStack.get(viewStack.size() - 2);
			if (viewStack.size() >= 3)
			{
				backgroundView = viewStack.get(viewStack.size() - 3);
			}
			if (animateForward)
			{
				// Forward: the page two below the new top is hidden, the new top slides in, and
				// the previous page scales out.
				if (backgroundView != null)
				{
					backgroundView.setVisibility(View.GONE);
				}
				currentView.setVisibility(View.VISIBLE);
				currentView.setPadding(0, 0, 0, 0);
				currentView.startAnimation(slideInAnimation);
				slideInAnimation
						.setAnimationListener(new TransitionAnimationListener(this));
				previousView.startAnimation(scaleOutAnimation);
			} else
			{
				if (clearPending)
				{
					SiteViews holder = (SiteViews) previousView
							.getTag();
					// Each pass removes previousView through removeView, which also takes it out of
					// viewStack, and then reads the page now below the top. The loop depends on some
					// lower page having a home button that is not visible.
					while (holder.homeButton.getVisibility() == View.VISIBLE)
					{
						// Each removal goes through removeView so the page's tasks are cancelled
						// as well.
						previousView.clearAnimation();
						removeView(previousView);
						previousView = viewStack.get(viewStack.size() - 2);
						holder = (SiteViews) previousView.getTag();
					}
					clearPending = false;
				}
				// Cancels any running animation on the top page before sliding it out; the
				// listener is given this view to remove once the slide finishes.
				currentView.clearAnimation();
				currentView.startAnimation(slideOutAnimation);
				slideOutAnimation
						.setAnimationListener(new RemoveViewAnimationListener(this,
								currentView));
				previousView.startAnimation(scaleInAnimation);
			}
		}
	}

	void removeView(View currentView)
	{
		SiteViews holder = (SiteViews) currentView.getTag();
		// Cancels the page's tasks before the view is detached.
		releaseSubView(holder);
		// 执行过耗时操作，放到handler中
		Handler handler = new Handler();
		// A new Handler posts to the current thread's looper, so the view is detached after this
		// call returns while the stack is updated at once.
		handler.post(new RemoveViewRunnable(this, currentView));
		isAnimating = false;
		viewStack.remove(currentView);
	}

	protected void releaseSubView(SiteViews holder)
	{
		if (holder.loadTask != null && !holder.loadTask.isCancelled())
		{
			holder.loadTask.cancel(true);
		}
		if (holder.moreTask != null && !holder.moreTask.isCancelled())
		{
			holder.moreTask.cancel(true);
		}
		if (holder.adapter != null)
		{
			holder.adapter.clear();
		}
		holder.loadingMore = false;
		holder.waitView = null;
		holder.footerView = null;
		// Marks the page as closed for code that still holds this holder.
		holder.cancelled = true;
		if (opdsRequest != null)
		{
			// Clears the shared next-page link so the page below does not load this page's next
			// page.
			opdsRequest.setNextPage((PageNavi) null);
		}

	}

	private SiteViews createSubView(boolean addView)
	{
		SiteViews holder = new SiteViews(this);
		View subView = LayoutInflater.from(this).inflate(
				R.layout.opds_center_sublist, null);
		subView.setPadding(10, 0, 0, 0);

		holder.titleView = (TextView) subView.findViewById(R.id.tvTitle);
		holder.homeButton = (Button) subView.findViewById(R.id.btnOpdsHome);
		holder.listView = (ListView) subView.findViewById(R.id.lvContent);
		holder.searchButton = (ImageView) subView.findViewById(R.id.btnSearch);
		holder.backButton = (ImageView) subView.findViewById(R.id.btnBack);
		holder.backButton.setVisibility(View.VISIBLE);
		holder.backButton.setOnClickListener(this);
		holder.waitView = subView.findViewById(R.id.pbSubContentWait);
		holder.waitView.setVisibility(View.VISIBLE);
		// The footer holds the load-more progress row; its button is hidden and loadMore shows the
		// row.
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, holder.listView, false);
		holder.footerView = (RelativeLayout) footerView
				.findViewById(R.id.rlWaitMore);
		((Button) footerView.findViewById(R.id.btnMore))
				.setVisibility(View.GONE);
		holder.footerView.setVisibility(View.GONE);
		holder.listView.addFooterView(footerView);

		// The holder is tagged on the list for onScroll and on the page view for getTopPage and
		// animateTransition.
		holder.listView.setTag(holder);
		holder.listView.setFooterDividersEnabled(false);
		holder.listView.setOnScrollListener(this);
		subView.setTag(holder);
		// Only attached and pushed when addView is true; the root page's holder is built with
		// false.
		if (addView)
		{
			contentLayout.addView(subView);
			viewStack.add(subView);
		}
		return holder;
	}

	protected void updateLoginInfo()
	{
		OpdsLoginInfo info = getLoginInfo();
		if (info != null)
		{
			opdsRequest.setUsername(info
					.getUsername());
			opdsRequest.setPassword(info
					.getPassword());
		} else
		{
			// With no saved login, credentials are cleared so none linger on the shared request.
			opdsRequest.setUsername(null);
			opdsRequest.setPassword(null);
		}
	}

	private OpdsLoginInfo getLoginInfo()
	{
		// Created lazily here; onDestroy closes it only if it was created.
		if (loginStore == null)
		{
			loginStore = new LoginDao(context);
		}
		return loginStore.getLoginInfo(HashUtil
				.digest(opdsRequest.getUrl()));
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new OpdsSiteItemClickListener(this);

	protected void showLoginDialog(String title, Object tag, SiteViews holder)
	{
		View dialogView = createLoginDialogView();
		((TextView) dialogView.findViewById(R.id.tvTitle))
				.setText(R.string.opds_login_title);
		EditText userNameEditText = (EditText) dialogView.findViewById(R.id.myedit1);
		EditText passwordEditText = (EditText) dialogView.findViewById(R.id.myedit2);
		// Pre-fills the last credentials entered in this activity.
		if (username != null)
		{
			userNameEditText.setText(username);
		}
		if (password != null)
		{
			passwordEditText.setText(password);
		}
		AlertDialogBuilder dialog = new AlertDialogBuilder(context);
		if (title != null && !title.equals(""))
		{
			dialog.setTitle(title);
		}
		// Both listeners receive the tag and page; onLoginConfirmed acts on the tag kind.
		dialog.setPositiveButton(R.string.yes, new LoginConfirmListener(this,
				tag, holder, userNameEditText, passwordEditText, dialog));
		dialog.setNegativeButton(R.string.no, new LoadMoreDialogListener(this,
				tag, holder, dialog));
		dialog.setView(dialogView);
		dialog.show();
	}

	private View createLoginDialogView()
	{
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_default_alert, null);
		dialogView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return dialogView;
	}

	void onLoginConfirmed(Object tag, SiteViews holder,
			EditText userNameEditText, EditText passwordEditText)
	{
		String usernameStr = userNameEditText.getText().toString();
		String passwordStr = passwordEditText.getText().toString();
		// Nothing happens unless both fields are non-empty.
		if (usernameStr != null && passwordStr != null
				&& !usernameStr.equals("") && !passwordStr.equals(""))
		{
			Log.i(logTag, "opds username:" + usernameStr);
			username = usernameStr;
			password = passwordStr;
			OpdsLoginInfo loginInfo = new OpdsLoginInfo(usernameStr,
					passwordStr, opdsRequest.getUrl(), HashUtil.digest(opdsRequest.getUrl()));					
			// loginStore is already set, because onCreate's updateLoginInfo calls getLoginInfo.
			loginStore.save(loginInfo);
			if (tag != null)
			{
				// A BookSummary tag opens its acquisition link in a new page titled after the
				// book; a String tag reloads that URL into the given page with sourceType "true".
				if (tag instanceof BookSummary)
				{
					BookSummary book = (BookSummary) tag;
					loadSiteList(createSearchView(), book.getAcquisitionLink().getHref(), true, null);
					getTopPage().titleView.setText(book.getTitle());
				} else if (tag instanceof String && holder != null)
				{
					holder.loadingMore = false;
					holder.waitView.setVisibility(View.VISIBLE);
					loadSiteList(holder, (String) tag, false, "true");
				}
			}
		}
	}

	final SiteViews getTopPage()
	{
		// Holder tagged on the visible page view.
		return (SiteViews) viewStack.get(viewStack.size() - 1)
				.getTag();
	}

	/**
	 * 下载书籍
	 * 
	 * @param book
	 */
	void downloadBook(BookSummary book)
	{
		// Books with no acquisition link have no ssid, so they cannot be downloaded.
		if (!StringUtils.isEmpty(book.ssid))
		{
			String taskId = book.ssid;
			// The task id is the ssid, and the callback gets it so the finished task can be
			// removed.
			BookDownloadTask task = new BookDownloadTask(taskId, new OpdsDownloadCallback(this, book, taskId));
			downloadTasks.add(task);
			task.execute(new String[] { getBookUrl(book) });
		}
	}
	
	void removeDownloadTask(String taskId)
	{
		BookDownloadTask selectedTask = null;
		// With several tasks of one id, the last one matched is removed; with none, remove(null)
		// leaves the list as it was.
		for (BookDownloadTask task : downloadTasks)
		{
			if (task.getTaskId().equals(taskId))
			{
				selectedTask = task;
			}
		}
		downloadTasks.remove(selectedTask);
	}

	/** Shows the download button again on the rows of the book whose download stopped. */
	void removeDownloadState(String ssid)
	{
		// Only rows in searchAdapter, the newest search page, are reset to download state 0.
		for (int i = 0; i < searchAdapter.getCount(); i++)
		{
			BookSummary book = searchAdapter.getMapItem(i).get("data");
			if (book != null && ssid.equals(book.ssid))
			{
				book.downloadState = 0;
			}
		}
	}

	void openBookDetail(BookSummary book)
	{
		Intent intent = new Intent(this,
				OpdsBookDetailActivity.class);
		BookInfo info = new BookInfo();
		info.setBookPath(getBookUrl(book));
		SearchResultInfo searchInfo = new SearchResultInfo();
		Log.e(logTag,
				"book title:" + book.getTitle());
		// Missing title and author default to "未知", and a missing summary to an empty string.
		info.setTitle(book.getTitle() == null ? "未知" : book
				.getTitle());
		info.setAuthor(stripUrlSuffix(book.getAuthor()));
		info.setSummary(book.getSummary() == null ? "" : book
				.getSummary());
		searchInfo.setUrl(getBookUrl(book));
		info.setCoverUrl(getCoverUrl(book));

		info.setSsid(book.ssid);
		info.setPublisher(book.getPublisher());
		info.setPublishDate(book.getPublishDate());
		intent.putExtra("type", 2);
		// Index from the acquisition link's type string, sent as bookType.
		int bookType = getBookTypeIndex(book.getAcquisitionLink());
		intent.putExtra("bookType", bookType);
		intent.putExtra("bookInfo", info);
		startActivityForResult(intent,
				bookDetailRequestCode);
		overridePendingTransition(
				R.anim.slide_in_right,
				R.anim.scale_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 1026562)
		{
			if (resultCode == RESULT_OK && resultCode == RESULT_OK)
			{
				// The result carries a Book and its URL; on a successful start the user is offered
				// the bookshelf.
				Book book = data.getParcelableExtra("book");
				String bookUrl = data.getStringExtra("bookUrl");
				boolean success = startOpdsDownload(book,
						bookUrl);
				if (success)
				{
					showGoToBookshelfDialog(R.string.already_add_to_bookshelf);
				}
			}
		} else if (requestCode == searchRequestCode
				&& resultCode == RESULT_OK)
		{
			String searchPath = data.getStringExtra("searchPath");
			if (searchPath != null)
			{
				// A returned search path opens a new search page, loads it with the forward
				// transition and titles it "搜索结果".
				SiteViews holder = createSearchView();
				loadSiteList(holder, searchPath, true, null);
				getTopPage().titleView.setText("搜索结果");
			}
		}
	}

	void showGoToBookshelfDialog(int resId)
	{
		new AlertDialogBuilder(this).setMessage(resId).setPositiveButton(
				R.string.goto_bookshelf,
				new GoToBookshelfDialogListener(this)).setNegativeButton(
				R.string.i_know, null).show();
	}

	final void goToBookshelf()
	{
		Intent intent = new Intent(this, BookShelf.class);
		// CLEAR_TOP brings an existing bookshelf activity forward and finishes the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.scale_out_left);
	}
	private OpdsBookDownloadListener downloadListener;

	boolean startOpdsDownload(Book book, String bookUrl)
	{
		StatisticsLogger.onOpdsDownload(this);
		boolean flag = false;
		// Books with a blank ssid are skipped and the method returns false; otherwise the book
		// goes to the download manager and true is returned.
		if (!StringUtils.isBlank(book.ssid))
		{
			if (loginStore == null)
			{
				loginStore = new LoginDao(this);
			}
			List<OpdsLoginInfo> loginInfos = loginStore.getAll();
			String userName = null;
			String password = null;
			for (OpdsLoginInfo info : loginInfos)
			{
				// The login URL's host, or its domain after the first label, must be the book's
				// host. When several entries match, the last one in the list wins.
				if (UrlUtils.matchesLoginHost(book.bookProtocol, info.getLoginUrl()))
				{
					// These are global statics shared with other screens, so a match here also
					// updates them. This download uses only the matched credentials.
					ReaderConstants.opdsUserName = info.getUsername();
					ReaderConstants.opdsPassword = info.getPassword();
					userName = info.getUsername();
					password = info.getPassword();
				}
			}
			// classify comes from preferences and pdzUrl from the caller's book URL.
			book.classify = preferences.getString("classify", null);
			book.pdzUrl = bookUrl;			
			// Only the latest listener is kept; onDestroy removes it from the manager.
			downloadListener  = new OpdsBookDownloadListener(this, book);
			String savePath = ReaderConstants.savePath;
			downloadManager.download(book, shelfDao, downloadListener, savePath, userName, password);
			Logger.debug(logTag, "beginOPDSDownload " + savePath + ", " + userName);			
			flag = true;
		}
		return flag;
	}

	private void importLocalBook(String tmpCachePath)
	{
		// 需要从cache拷贝到离线文件夹
		String cacheBookPath = CachePathUtils.getCoverPath(String
				.valueOf(coverId));
		File savePdzFile = BookFileUtils.getBookFile(tmpCachePath);
		File fileCacheBook = new File(cacheBookPath);
		// mkdir creates only the last missing folder level.
		if (!savePdzFile.getParentFile().exists())
		{
			savePdzFile.getParentFile().mkdir();
		}
		// Copies from the cache only when the target does not exist and the cached file does.
		if (!savePdzFile.exists() && fileCacheBook.exists())
		{
			new FileImporter().importFile(fileCacheBook,
							savePdzFile.getParentFile(),
							savePdzFile.getName());
		}

	}

	/**
	 * 根据文件类型的介绍获取书籍类型在数组中的索引位置
	 */
	int getBookTypeIndex(PageNavi s)
	{
		if (s != null && !StringUtils.isEmpty(s.getType()))
		{
			for (int i = 0; i < Book.exts.length; i++)
			{
				Logger.debug(logTag, "book for download type:"
						+ s.getType());
				// Each extension is compared without its first character; a match past index 5, or
				// no match, gives 1.
				if (s.getType().contains(Book.exts[i].substring(1)))
				{
					return i < 6 ? i : 1;
				}
			}

		}
		return 1;
	}

	private BroadcastReceiver downloadReceiver = new OpdsDownloadedReceiver(this);

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		SiteViews holder = (SiteViews) view.getTag();
		if (holder != null)
		{
			// The last row must be visible and no load running; totalItemCount counts a sub page's
			// footer. Example: itemCount 20, total 21, first 15, visible 6 gives 15+6 = 21, so
			// loadMore runs.
			if (totalItemCount > 1
					&& ((firstVisibleItem > 0) || ((totalItemCount - 1) == holder.itemCount))
					&& visibleItemCount + firstVisibleItem == totalItemCount
					&& !holder.loadingMore)
			{
				// Set before loading so further scroll callbacks do not start a second load.
				holder.loadingMore = true;
				loadMore(holder);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	public void loadMore(SiteViews holder)
	{
		// With no next-page link nothing is loaded, and this method leaves loadingMore as onScroll
		// set it.
		if (opdsRequest != null
				&& opdsRequest.getNextPage() != null
				&& opdsRequest.getNextPage().getHref() != null)
		{
			holder.footerView.setVisibility(View.VISIBLE);
			OpdsLoadTask loadMoreTask = new OpdsLoadTask(context);
			LoadMoreCallback callback = new LoadMoreCallback(this, holder);
			loadMoreTask.setCallback(callback);
			holder.moreTask = loadMoreTask;
			updateLoginInfo();
			loadMoreTask.setRequest(opdsRequest);
			pageTracker.setSiteViews(holder);
			Logger.debug(logTag, "has more page!");
			loadMoreTask.execute(new String[] { opdsRequest.getNextPage()
					.getHref() });
		}
	}

	protected boolean isNetworkUnavailable()
	{
		// Returns true when offline, after showing a toast.
		boolean success = NetworkUtil.isNetworkAvailable(context);
		if (!success)
		{
			ToastUtils.showNoNetworkToast(context);
		}
		return !success;
	}

	String getCoverUrl(BookSummary book)
	{
		// Returns an empty string when the book has no cover link.
		String coverUrl = "";
		if (book.getCoverLink() != null
				&& book.getCoverLink().getHref() != null)
		{
			coverUrl = book.getCoverLink().getHref();
		} else
		{
			Log.e(logTag, "error! book cover url is null!");
		}
		return coverUrl;
	}
	
	private String getBookUrl(BookSummary book)
	{
		// Empty string when the acquisition link or its href is missing.
		return book.getAcquisitionLink() == null ? ""
				: book.getAcquisitionLink().getHref() == null ? "" : book
						.getAcquisitionLink().getHref();
	}
	
	private String stripUrlSuffix(String author)
	{
		if (author == null)
		{
			author = "未知";
		} else
		{
			int index = author.indexOf("http:");
			if (index != -1)
			{
				author = author.substring(0, index);
			}
		}
		return author;
	}
	

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Redraws search rows so download states changed while away are shown.
		if (searchAdapter != null)
		{
			searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The stores are closed only when they were created.
		if (loginStore != null)
		{
			loginStore.close();
		}
		if (libraryStore != null)
		{
			libraryStore.close();
		}
		unregisterReceiver(downloadReceiver);
		if (downloadListener != null)
		{
		    // The listener is registered under the book's ssid as a string.
		    String bookId = String.valueOf(downloadListener.book.ssid);
		    downloadManager.removeListener(bookId, downloadListener);
		}
		
		downloadManager.unbind();
		if (downloadTasks != null && downloadTasks.size() > 0)
		{
			for (BookDownloadTask task : downloadTasks)
			{
				if (task != null && !task.isFinished())
				{
					task.cancel(true);
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Root and sub-page buttons share these ids, so every page's search and back buttons route
		// here.
		if (v.getId() == R.id.btnSearch)
		{
			onSearchClicked();
		} else if (v.getId() == R.id.btnBack)
		{
			onBackPressed();
		}
	}
	
}
