/*
 * Shows the metadata of one catalog book and drives its download, reading and sharing.
 * onActivityCreated reads the BookInfo argument, fills the views, attaches the gesture and click
 * listeners, registers the download broadcast receiver and binds a BookDownloadManager. onDestroy
 * releases these and cancels unfinished tasks, so it relies on that setup having run. Download
 * state comes from the shelf database: onResume looks the book up and toggles the Download,
 * downloading and Read buttons. Package-private fields such as bookSsid, the buttons and bookInfo
 * are shared with helper classes in the same package, such as the receiver, listeners and task
 * callbacks.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.bookshelf.UserInfoManager;
import com.chaoxing.bookshelf.imports.FileImporter;
import com.chaoxing.bookshelf.storage.BookShelfHome;
import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.ShareHelper;
import com.chaoxing.share.bean.ShareBean;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.BookReaderUtil;
import com.chaoxing.util.HashUtil;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.dao.LoginDao;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.OpdsLoginInfo;
import com.gartetor.bookstore.task.BookDownloadTask;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.task.BackgroundTask;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.UrlUtils;
import com.gartetor.weixin.WxClientApi;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import roboguice.fragment.RoboFragment;

/**
 * 自定义书籍详情Fragment
 */
public class BookDetailFragment extends RoboFragment implements OnClickListener {
	/**
	 * Hash of the cover URL, set in bindBookInfo only for a valid URL; otherwise it stays 0.
	 * loadCover, importLocalBook and buildShareContent all use it to name the cached cover file.
	 */
	private int coverId;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	@Inject
	public BookDao bookDao;
	
	@Inject
	public ShelfDao shelfDao;
	
	@Inject
	@Named("uniqueId")
	public String uniqueId;
	/**
	 * Ssid of the shelf copy, set only by updateDownloadState when the book is found on the shelf.
	 * The Read button and DownloadedReceiver act only once it is set.
	 */
	String bookSsid;

	private ShareBeanProvider shareCallback = new BookShareBeanProvider(this);
	private ShareHelper shareHelper;
	private WxClientApi wxApi;

	private View rootView;
	private GestureDetector gestureDetector;
	private GestureRelativeLayout gestureContainer;
	
	private TextView titleView;
	ImageView coverView;
	@Inject
	public SharedPreferences preferences;
	private TextView authorView;
	private TextView publishDateView;
	private TextView isbnView;
	private TextView pagesView;
	private TextView publisherView;
	Button downloadButton;
	Button downloadedButton;
	Button readButton;
	private TextView summaryView;
	private LinearLayout summaryLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout topLayout;
	View waitView;
	BookInfo bookInfo;
	ProgressDialog progressDialog;
	boolean autoLoad = true;
	private LoginDao loginInfoManager;
	/**
	 * Registered in onActivityCreated and unregistered in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new DownloadedReceiver(this);
	String pendingUrl;
	BookDownloadManager downloader;
	/**
	 * Set by downloadBook; onDestroy removes it from the downloader under its book's ssid.
	 */
	BookDownloadListener downloadListener;
	Context context;
	/**
	 * A new task starts only when the previous one is null or finished. onDestroy cancels an
	 * unfinished one.
	 */
	BookDownloadTask infoTask;
	/**
	 * Same single-run rule as infoTask, applied by updateDownloadState.
	 */
	BackgroundTask statusTask;
	int bookType;
	DetailMessageHandler detailObserver;
	
	private ImageView shareButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as context for the many helpers below that need it, including the
		// unregister call in onDestroy.
		this.context = getActivity();
		
		this.wxApi = WxClientApi.getInstance(this.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept so that findViews can look up its children later, in
		// onActivityCreated.
		this.rootView = inflater.inflate(R.layout.book_detail_opds, null);
		return this.rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Books without a download path never get a state refresh. Running it on each resume picks
		// up changes made while another screen was in front.
		if (this.bookInfo != null && !TextUtils.isEmpty(this.bookInfo.getBookPath())) {
			updateDownloadState();
		}
	}

	@Override
	public void onDestroy() {
		if (loginInfoManager != null) {
			loginInfoManager.close();
		}
		// Requires onActivityCreated to have registered the receiver and created downloader, since
		// both are used here without checks.
		context.unregisterReceiver(downloadReceiver);
		if (downloadListener != null) {
			String ssid = String.valueOf(downloadListener.book.ssid);
			downloader.removeListener(ssid, downloadListener);
		}
		downloader.unbind();
		
		if (infoTask != null && !infoTask.isFinished()) {
			infoTask.cancel(true);
		}
		if (statusTask != null && !statusTask.isFinished()) {
			statusTask.cancel(true);
		}
		
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The setup below assumes the arguments and root view already exist.
		super.onActivityCreated(savedInstanceState);
		// This order matters: bindBookInfo reads bookInfo, so loadArguments comes first.
		// initGestureDetector and bindListeners use views that findViews sets.
		loadArguments();
		
		findViews();
		bindBookInfo();
		initGestureDetector();
		bindListeners();
		
        // 注册下载广播
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this exact action reach DownloadedReceiver, which then filters by
        // ssid.
        filter.addAction("com.superlib.opds.downloaded");
        getActivity().registerReceiver(downloadReceiver, filter);
        
        this.downloader = new BookDownloadManager();
        this.downloader.bind(getActivity());
        
        progressDialog = new ProgressDialog(getActivity());
        // It cannot be dismissed by the user; openBook posts DismissDialogRunnable one second
        // after showing it.
        progressDialog.setCancelable(false);
        
        shareHelper = new ShareHelper(getActivity(), shareCallback);
	}

	/**
	 * downloadedButton gets no listener; it only shows status.
	 */
	protected void bindListeners() {
		this.downloadButton.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.readButton.setOnClickListener(this);
	}

	protected void loadArguments() {
		this.detailObserver = new DetailMessageHandler(this);
		// Precondition: the arguments bundle must hold a BookInfo under this key. Every later
		// method dereferences bookInfo without a null check.
		this.bookInfo = getArguments().getParcelable(OpdsBookDetailActivity.bookInfoKey);
	}

	private void initGestureDetector() {
		// Swipe gestures on gestureContainer go to BookDetailSwipeBackListener.
		this.gestureDetector = new GestureDetector(this.context, new BookDetailSwipeBackListener(this, context));
		this.gestureContainer.setGestureDetector(this.gestureDetector);
	}

	private void findViews() {
		this.gestureContainer = (GestureRelativeLayout) this.rootView.findViewById(R.id.grlContainer);
		this.titleView = ((TextView) this.rootView.findViewById(R.id.tvBookTitle));
		this.coverView = ((ImageView) this.rootView.findViewById(R.id.ivBookCover));
		this.coverView.setVisibility(View.VISIBLE);
		this.authorView = ((TextView) this.rootView.findViewById(R.id.tvBookAuthor));
		this.publishDateView = ((TextView) this.rootView.findViewById(R.id.tvBookData));
		this.isbnView = ((TextView) this.rootView.findViewById(R.id.tvBookIsbn));
		this.pagesView = ((TextView) this.rootView.findViewById(R.id.tvBookPages));
		this.publisherView = ((TextView) this.rootView.findViewById(R.id.tvBookPress));
		this.downloadButton = ((Button) this.rootView.findViewById(R.id.btnDownload));
		this.downloadedButton = ((Button) this.rootView.findViewById(R.id.btnDownloaded));
		this.readButton = ((Button) this.rootView.findViewById(R.id.btnRead));
		this.summaryView = ((TextView) this.rootView.findViewById(R.id.tvContentData));
		this.summaryLayout = ((LinearLayout) this.rootView.findViewById(R.id.llSummaryContent));
		this.downloadLayout = ((RelativeLayout) this.rootView.findViewById(R.id.rlDownload));
		this.topLayout = ((RelativeLayout) this.rootView.findViewById(R.id.rlTop));
		this.waitView = this.rootView.findViewById(R.id.pbWait);
		this.shareButton = (ImageView) this.rootView.findViewById(R.id.book_read_share);
		this.shareButton.setEnabled(true);
	}

	protected void bindBookInfo() {
		// A null title leaves the title view untouched. An empty one is hidden inside
		// adjustTitleLayout.
		if (this.bookInfo.getTitle() != null) {
			adjustTitleLayout(this.bookInfo.getTitle());
		}
		if (this.bookInfo.getAuthor() != null) {
			setTextIfPresent(this.authorView, buildAuthorText());
		}
		// Date, ISBN and publisher always get a line, with the unknown string as fallback. The
		// author line appears only when an author is present.
		setTextIfPresent(this.publishDateView, getString(R.string.publishDate)+" "+ orUnknown(this.bookInfo.getPublishDate()));
		setTextIfPresent(this.isbnView, getString(R.string.isbn)+" "+ orUnknown(this.bookInfo.getIsbn()));

		// A page count of zero or less is shown as unknown.
		if (bookInfo.getPageNum() > 0) {
			this.pagesView.setText(getString(R.string.pagenum) + bookInfo.getPageNum());
		} else {
			this.pagesView.setText(getString(R.string.pagenum) + getString(R.string.unknown));
		}

		setTextIfPresent(this.publisherView, getString(R.string.publisher) + " " + orUnknown(this.bookInfo.getPublisher()));
		
		summaryLayout.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(this.bookInfo.getSummary())) {
			// Concatenating with a String keeps only the plain text of the parsed HTML, so tags
			// are removed and styling is lost. The four spaces act as a first-line indent.
			this.summaryView.setText("    " + Html.fromHtml(this.bookInfo.getSummary()));
		} else {
			summaryLayout.setVisibility(View.GONE);
		}

		// loadCover returns early for an invalid URL, so the default coverId of 0 is never used
		// there.
		if (UrlUtils.isValidUrl(this.bookInfo.getCoverUrl())) {
			this.coverId = HashUtil.hash(bookInfo.getCoverUrl());
		}
		loadCover();

		// With no book path there is nothing to download, so the button is hidden. onResume skips
		// its state refresh for the same case.
		if (TextUtils.isEmpty(this.bookInfo.getBookPath())) {
			this.downloadButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Estimates the title's length in characters by dividing pixel widths by the 24sp text size.
	 * Example, if spToPx and dpToPx both scale by 3 on a 1080px screen: textSize=72, margin=60,
	 * downloadWidth=1080-(48*4+18)-60=810, maxSingleLine=11, maxDoubleLine=1020/72+11=25. A
	 * 30-character title becomes 24 characters plus "...".
	 */
	private void adjustTitleLayout(String title) {
		if (StringUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
			return;
		}
		int screenWidth = DisplayUtil.getScreenWidth(context);
		int textSize = DisplayUtil.spToPx(context, 24.0f);
		int margin = DisplayUtil.dpToPx(context, 20.0f);
		
		RelativeLayout.LayoutParams downloadParams = (RelativeLayout.LayoutParams) downloadLayout.getLayoutParams();
		// Width left beside the download area: the screen minus four 16sp units, 6dp and the
		// margin.
		int downloadWidth = screenWidth - (DisplayUtil.spToPx(context, 16.0f) * 4 + DisplayUtil.dpToPx(context, 6.0f)) - margin;
		int maxSingleLine = downloadWidth / textSize;
		int maxDoubleLine = (screenWidth - margin)/ textSize + maxSingleLine;
		
		if (title.length() <= maxSingleLine) {
			// A title that fits one line: the title and the download area are both centered
			// vertically in the top bar.
			downloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
			downloadLayout.setLayoutParams(downloadParams);
			RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
			titleView.setLayoutParams(titleParams);
		} else {
			// title spans two lines: enlarge the top area and truncate longer titles
			ViewGroup.LayoutParams params = topLayout.getLayoutParams();
			int diameter = DisplayUtil.spToPx(context, 16.0f);
			int padding = DisplayUtil.dpToPx(context, 20.0f);
			int sumHeight = textSize + diameter + padding;
			// Top bar height is one text line plus 16sp, 20dp and half a line. At scale 3 that is
			// 72+48+60+36=216px.
			params.height = sumHeight + textSize / 2;
			topLayout.setLayoutParams(params);
			
			if (title.length() > maxDoubleLine) {
				// Keeps maxDoubleLine-1 characters, so with the ellipsis the result fits within
				// about two lines.
				title = title.substring(0, maxDoubleLine - 1) + "...";
			}
			RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
			titleParams.topMargin = DisplayUtil.dpToPx(context, 2.0f);
			titleView.setLayoutParams(titleParams);
			
			downloadParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			downloadParams.bottomMargin = DisplayUtil.dpToPx(context, 6.0f);
			downloadLayout.setLayoutParams(downloadParams);
		}
		titleView.setText(title);
	}

	/**
	 * Empty text leaves the view's current text and visibility unchanged.
	 */
	private void setTextIfPresent(TextView textView, String text) {
		if (!StringUtils.isEmpty(text)) {
			textView.setText(text);
			textView.setVisibility(View.VISIBLE);
		}
	}

	private String orUnknown(String text) {
		return StringUtils.isEmpty(text) ? getString(R.string.unknown) : text;
	}
	
	/**
	 * Decodes the cached cover file synchronously on the calling thread first. Only on a cache
	 * miss does it start an asynchronous download, and CoverImageLoadListener receives the cache
	 * path. Both use a 92x132dp target size.
	 */
	protected void loadCover() {
		String coverUrl = this.bookInfo.getCoverUrl();
		if (!UrlUtils.isValidUrl(coverUrl)) {
			return;
		}
		
		// get cover file.
		String coverPath = CachePathUtils.getCoverPath(String.valueOf(coverId));
		ImageSize imageSize = new ImageSize(DisplayUtil.dpToPx(context, 92.0f), DisplayUtil.dpToPx(context,132.0f));
		// decode sync.
		Bitmap cover = imageLoader.loadImageSync(coverPath, imageSize);
		if (cover != null) {
			coverView.setImageBitmap(cover);
			coverView.setBackgroundResource(R.drawable.default_cover_bg);
			coverView.setScaleType(ImageView.ScaleType.FIT_XY);
			return;
		}
		// download and decode async.
		imageLoader.loadImage(coverUrl, new ImageSize(DisplayUtil.dpToPx(context, 92.0f), DisplayUtil.dpToPx(context,132.0f)),
				new CoverImageLoadListener(this, coverPath));
	}
	
	private String buildAuthorText() {
		// Removes newlines and tabs, then adds the author label unless the text already contains
		// the Chinese word for author. For example, "\tLu Xun\n" becomes the label, a space and
		// "Lu Xun".
		String str = this.bookInfo.getAuthor().replaceAll("\n|\t", "");
		if (!str.contains("作者")) {
			str = getResources().getString(R.string.deatil_autor) + " " + str;
		}
		return str;
	}
	
	/**
	 * There are three cases. A complete shelf copy shows Read. An incomplete copy shows the
	 * downloading label and starts the status task if none is running. A book not on the shelf but
	 * with an ssid shows Download. If none of these holds, the buttons are left as they are.
	 */
	private void updateDownloadState() {
		Book loadedBook = findBookInShelf(this.bookInfo.getSsid(), this.bookInfo.getDxid());
		if (loadedBook != null) {
			this.bookSsid = loadedBook.ssid;
			this.downloadButton.setVisibility(View.INVISIBLE);
			
			if (loadedBook.completed == 1) {
				this.downloadedButton.setVisibility(View.INVISIBLE);
				readButton.setVisibility(View.VISIBLE);
			} else {
				this.downloadedButton.setText(R.string.book_downloading);
				this.downloadedButton.setVisibility(View.VISIBLE);
				readButton.setVisibility(View.INVISIBLE);
				if (this.statusTask == null || this.statusTask.isFinished()) {
					this.statusTask = new BackgroundTask();
					this.statusTask.setJob(new DelayCallback(this));
					// DelayCallback runs as the background job, and DownloadStartTask gets the
					// shelf book as the completion callback.
					this.statusTask.setCallback(new DownloadStartTask(this, loadedBook));
					this.statusTask.execute(new Void[0]);
				}
			}
		} else if (!TextUtils.isEmpty(this.bookInfo.getSsid())) {
			this.downloadedButton.setVisibility(View.INVISIBLE);
			this.downloadButton.setVisibility(View.VISIBLE);
			this.readButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Prefers dxid when it is non-null and present on the shelf, and falls back to ssid otherwise.
	 * It returns null if either DAO was not injected.
	 */
	private Book findBookInShelf(String ssid, String dxid) {
		Book book = null;
		if ((this.shelfDao != null) && (this.bookDao != null)) {
			if (dxid != null && this.shelfDao.isExist(dxid)) {
				book = shelfDao.get(dxid, SqliteShelfDao.BOOK_INFO_MAPPER);
			} else if (this.shelfDao.isExist(ssid)) {
				book = shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER);
			}
		}
		return book;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// These are separate ifs; a view has a single id, so at most one branch runs per click.
		if (id == R.id.btnDownload && !StringUtils.isEmpty(this.bookInfo.getBookPath())) {
			startDownload();
		}
		if (id == R.id.book_read_share) {
			shareHelper.share();
		}
		// Read does nothing until updateDownloadState has found a shelf copy and set bookSsid.
		if (id == R.id.btnRead && !TextUtils.isEmpty(bookSsid)) {
			Book book = getShelfBook(bookSsid);
			if (book != null) {
				openBook(book);
			}
		}
	}
	
	private Book getShelfBook(String ssid) {
		Book book = null;
		if (shelfDao.isExist(ssid)) {
			book = shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER);
		}
		return book;
	}

	@SuppressWarnings("unchecked")
	private void startDownload() {
		// Taps while a BookDownloadTask is still running are ignored. The book path is passed as
		// the sole execute argument.
		if (this.infoTask == null || this.infoTask.isFinished()) {
			this.infoTask = new BookDownloadTask("", new AddToBookshelfTask(this));
			this.infoTask.execute(new String[] { bookInfo.getBookPath() });
		}
	}

	/**
	 * True when the fragment has no live host activity. Callbacks check it before touching the UI.
	 */
	final boolean isActivityGone() {
		return (getActivity() == null) || getActivity().isFinishing() || isDetached();
	}

	/**
	 * The positive button goes through DialogConfirmListener; the negative button only closes the
	 * dialog.
	 */
	void showMessageDialog(int resId) {
		if (!isActivityGone()) {
			new AlertDialogBuilder(getActivity()).setMessage(resId)
					.setPositiveButton(R.string.goto_bookshelf, new DialogConfirmListener(this))
			.setNegativeButton(R.string.i_know, null).show();
		}
	}

	final void openBookShelf() {
		Intent intent;
		// A configured shelf action takes priority over the BookShelf class.
		if (ReaderConstants.bookShelfAction != null) {
			intent = new Intent(ReaderConstants.bookShelfAction);
		} else {
			intent = new Intent(this.context, BookShelf.class);
		}
		// CLEAR_TOP brings an existing shelf activity forward, removing the activities above it,
		// instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@SuppressWarnings("resource")
	boolean downloadBook(Book book, String netUrl) {
		boolean hasStartDownload = false;
		StatisticsLogger.logDownload(context, NetworkUtil.buildQueryString(book.toNameValuePairs()));
		if (!TextUtils.isEmpty(book.ssid)) {
			if (null == loginInfoManager) {
				loginInfoManager = new LoginDao(context);
			}

			String opdsUserName = null;
			String opdsPassword = null;
			List<OpdsLoginInfo> loginInfos = loginInfoManager.getAll();
			for (OpdsLoginInfo loginInfo : loginInfos) {
				// The host of the login URL is matched against the host of the book protocol; other
				// hosts in the login host's domain after its first label also match.
				if (UrlUtils.matchesLoginHost(book.bookProtocol, loginInfo.getLoginUrl())) {
					// These static fields keep the last matched credentials; when several logins
					// match, the last one in the list wins.
					ReaderConstants.opdsUserName = loginInfo.getUsername();
					ReaderConstants.opdsPassword = loginInfo.getPassword();
					// Local copies go to the downloader. They stay null when no saved login
					// matches.
					opdsUserName = loginInfo.getUsername();
					opdsPassword = loginInfo.getPassword();
				}
			}
			
			// Before downloading, the book gets the network URL, the "classify" preference (null
			// if unset) and the cover URL.
			book.pdzUrl = netUrl;
			book.classify = this.preferences.getString("classify", null);
			book.cover = bookInfo.getCoverUrl();
			// Kept in a field so that onDestroy can remove it.
			this.downloadListener = new BookDownloadListener(this, book);
			this.downloader.download(book, this.shelfDao, this.downloadListener, ReaderConstants.savePath, 
					opdsUserName, opdsPassword);
			
			if (!TextUtils.isEmpty(bookInfo.getCoverUrl())) {
				// The cover is fetched separately, to Cover.jpg inside the book's own directory.
				String coverPath = BookReaderUtil.getBookDir(book.ssid).getAbsolutePath();
				this.downloader.downloadCover(getActivity(), book.ssid, bookInfo.getCoverUrl(), 
						coverPath + "/Cover.jpg");
			}
			
			hasStartDownload = true;
		}
		return hasStartDownload;
	}
	
	/**
	 * The file key is dxid when present and ssid otherwise. The parent directory is created with a
	 * single mkdir. The cached cover file is imported under the book file's name only when the
	 * book file is absent and the cover is cached.
	 */
	final void importLocalBook() {
		if (!TextUtils.isEmpty(bookInfo.getSsid())) {
			String coverPath = CachePathUtils.getCoverPath(String.valueOf(coverId));
			String ssid = this.bookInfo.getSsid();
			String dxid = ssid;
			if (this.bookInfo.getDxid() != null) {
				dxid = this.bookInfo.getDxid();
			}
			File bookFile = BookFileUtils.getBookFile(dxid);
			File coverFile = new File(coverPath);
			if (!bookFile.getParentFile().exists()) {
				bookFile.getParentFile().mkdir();
			}

			if (!bookFile.exists() && coverFile.exists()) {
				new FileImporter().importFile(coverFile, bookFile.getParentFile(), bookFile.getName());
			}
		}
	}
	
	/**
	 * Does nothing when no reader intent is found. Otherwise it shows the progress dialog, posts
	 * its dismissal one second later, adds cloud extras for signed-in non-guest users, starts the
	 * reader and logs the read.
	 */
	public void openBook(Book book) {
		Intent i = findReaderIntent(book);
		if (i != null) {
			this.progressDialog.setMessage(getString(R.string.opening_book_please_wait));
			progressDialog.show();
			getActivity().getWindow().getDecorView().postDelayed(new DismissDialogRunnable(this), 1000L);
			
			String user = getCloudUserName();
			if (user != null) {
				i.putExtra("extra_user_name", user);
				// Passes the cloud server address along with the user extra.
				i.putExtra("extra_cloud_svr", "http://cloud.example/reader_cloud");
			}
			
			getActivity().startActivity(i);
			StatisticsLogger.logRead(getActivity(), NetworkUtil.buildQueryString(book.toNameValuePairs()));
		}
	}

	@SuppressWarnings("deprecation")
	private Intent findReaderIntent(Book book) {
		Intent intent = BookReaderUtil.getReaderIntent(true, getActivity(), book);
		if (intent == null) {
			File bsHome = BookShelfHome.getHomeDir();
			File homeFolder = new File(bsHome, ReaderConstants.homeFolderName);
			if (!homeFolder.equals(ReaderConstants.homeFolder)) {
				intent = BookReaderUtil.getReaderIntentInHome(homeFolder, true, getActivity(), book);
			}
			if (intent == null) {
				File bsHomeNew = BookShelfHome.getNewHomeDir();
				homeFolder = new File(bsHomeNew, ReaderConstants.homeFolderName);
				if (!homeFolder.equals(ReaderConstants.homeFolder)) {
					intent = BookReaderUtil.getReaderIntentInHome(homeFolder, true, getActivity(), book);
				}
			}
			if (intent != null) {
				intent.putExtra("homeFolder", homeFolder.getPath());
			}
		}
		return intent;
	}
	
	/**
	 * Returns "userId_encodedName", or null for an empty name or "guest". The name is UTF-8
	 * URL-encoded with "+" turned into "%20". Example: id 42 and "Ann Lee" give "42_Ann%20Lee".
	 */
	private String getCloudUserName() {
		String name = UserInfoManager.getInstance().getUserName(getActivity());
		if (!StringUtils.isEmpty(name) && !name.equals("guest")) {
			try {
				name = URLEncoder.encode(name, "utf-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return UserInfoManager.getInstance().getUserId(getActivity()) + "_" + name;
		}
		return null;
	}
	
	/**
	 * The content string joins the labelled fields, each starting with a space. It skips empty
	 * fields and page counts of zero or less.
	 */
	ShareBean buildShareContent(boolean needJsonInfo) {
		ShareBean shareBean = new ShareBean();
		shareBean.setType(0);
		shareBean.setParams(buildShareParams(needJsonInfo));
		shareBean.setTitle(this.bookInfo.getTitle());
		StringBuilder builder = new StringBuilder();
		if (!StringUtils.isEmpty(this.bookInfo.getAuthor())) {
			builder.append(" 作者:").append(this.bookInfo.getAuthor());
		}
		if (!StringUtils.isEmpty(this.bookInfo.getPublisher())) {
			builder.append(" 出版社:").append(this.bookInfo.getPublisher());
		}
		if (!StringUtils.isEmpty(this.bookInfo.getPublishDate())) {
			builder.append(" 出版日期:").append(this.bookInfo.getPublishDate());
		}
		if (!StringUtils.isEmpty(this.bookInfo.getIsbn())) {
			builder.append(" ISBN:").append(this.bookInfo.getIsbn());
		}
		if (this.bookInfo.getPageNum() > 0) {
			builder.append(" 页数:").append(this.bookInfo.getPageNum());
		}
		if (!StringUtils.isEmpty(this.bookInfo.getSummary())) {
			builder.append(" 简介:").append(this.bookInfo.getSummary());
		}
		shareBean.setContent(builder.toString());
		
		Bitmap bitmap = null;
		String coverUrl = this.bookInfo.getCoverUrl();
		if (UrlUtils.isValidUrl(coverUrl)) {
			// get cover file.
			String coverPath = CachePathUtils.getCoverPath(String.valueOf(coverId));
			// Reads only the cache; a cover that was never cached gives a null thumbnail and no
			// network fetch.
			Bitmap cover = this.imageLoader.loadImageSync(coverPath);
			if (cover != null) {
				// The cover is scaled to a 50x50 thumbnail.
				bitmap = Bitmap.createScaledBitmap(cover, 50, 50, true);
			}
		}
		shareBean.setThumbnail(bitmap);
		return shareBean;
	}
	
	/**
	 * The JSON is URL-encoded twice. For example, "{" becomes "%7B" and then "%257B". If encoding
	 * fails, the json parameter is null. The parameters keep the order shareMediaType, json,
	 * source.
	 */
	private List<NameValuePair> buildShareParams( boolean needJsonInfo) {
		List<NameValuePair> params = new ArrayList<>();
		String bookInfoParam = null;
		try {
			bookInfoParam = URLEncoder.encode(this.bookInfo.toJson(needJsonInfo), "utf-8");
			bookInfoParam = URLEncoder.encode(bookInfoParam, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BasicNameValuePair shareMediaType = new BasicNameValuePair("shareMediaType", "3");
		BasicNameValuePair json = new BasicNameValuePair("json", bookInfoParam);
		BasicNameValuePair source = new BasicNameValuePair("source", "");
		params.add(shareMediaType);
		params.add(json);
		params.add(source);
		return params;
	}
}
