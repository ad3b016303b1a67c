/*
 * Shows one book's detail screen. bindSearchResult first fills title, author, date, ISBN, pages,
 * intro and cover from the SearchResultInfo in the fragment arguments. resolveDetailUrl then
 * either builds a detail URL and starts a load thread, or applies a BookDetailUrlInfo passed in
 * the arguments, depending on openMode. When a list reaches onDetailInfoLoaded, its first entry
 * becomes detailInfo, which decides which read, download, collection, document, recommend, review
 * and favourite buttons appear. Read and download clicks go through openBookProtocol, which starts
 * PathRequestActivity with request code 1. onActivityResult then logs a read or, for usestyle 2,
 * saves the book to the shelf and queues its download.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.util.ToastHelper;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.dao.SqliteShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.book.BookDownloadManager;
import com.chaoxing.pathserver.PathHandler;
import com.chaoxing.pathserver.PathRequestActivity;
import com.chaoxing.pathserver.PathResponse;
import com.chaoxing.bookshelf.imports.FileImporter;
import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.ShareHelper;
import com.chaoxing.share.bean.ShareBean;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.ReaderConstants;
import com.gartetor.ProtocolPrefixes;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.Logger;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.UrlUtils;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.ui.TitledWebViewer;
import com.gartetor.weixin.WxClientApi;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import roboguice.fragment.RoboFragment;

/**
 * 书籍详情页
 *
 */
public class BookDetailFragment2 extends RoboFragment implements View.OnClickListener {

    private String tag = BookDetailFragment2.class.getSimpleName();

    // 书籍信息
    private SearchResultInfo searchResult;
    // 详情页中用到的搜索结果数据
    SearchResultInfo defaultSearchResult;

    // 网址信息(阅读、下载、转换等)
    private BookDetailUrlInfo detailInfo;

    /**
     * Every list given to onDetailInfoLoaded is appended here. Only index 0 becomes detailInfo, so
     * on a second load the first entry ever added still drives the buttons.
     */
    private List<BookDetailUrlInfo> detailUrlInfos;
    private GestureRelativeLayout gestureContainer;
    private GestureDetector gestureDetector;
    private TextView titleView;
    ImageView coverView;
    private TextView authorView;
    private TextView dateView;
    private TextView isbnView;
    private TextView pagesView;

    // 操作按钮
    private LinearLayout collectedLayout; // 收藏
    LinearLayout downloadLayout; // 下载
    TextView downloadText; // 下载
    private LinearLayout documentLayout; // 电子书
    private LinearLayout readImageLayout; // 手机阅读
    private LinearLayout recommendBuyLayout; // 推荐购买
    private TextView collectedText; // “本馆收藏”或“全国收藏”
    private TextView contentDataView;
    private LinearLayout contentLayout;
    @Inject
    public ShelfDao shelfDao;

    // 底部按钮栏
    private ImageView shareButton;
    private ImageView collectButton;
    private ImageView reviewButton;

    private ImageLoader imageLoader;
    // 详情页中用到的内容简介
    private String subject;
    /**
     * AccountManager singleton, used for favourites, the account type that hides some buttons, and
     * recording downloads.
     */
    private AccountManager collectionHelper;
    /**
     * Set in updateActionButtons. It decides whether a click on llCollected opens the library
     * collection URL or the nationwide collection screen.
     */
    private boolean isLibraryCollection = false;
    /**
     * Refreshed from isFavorite(bookKey) in onDetailInfoLoaded and flipped by updateCollectState.
     * buildFavoriteInfo fills the full record only while this is false.
     */
    private boolean collected = false;
    private String dxNumber; // 图书编码
    /**
     * Holds the "dxNumber=<id>" query fragment, for example "dxNumber=123". updateActionButtons
     * builds it from defaultSearchResult only when it is still empty.
     */
    private String dxNumberQuery;
    // 图书编码，可能是由文件传过来的粗数据，所以需要重新赋值
    String ssid = null;
    /**
     * Key for favourites and for the cached cover path. Depending on openMode it comes from the
     * search result's dxid or ssNum, or from the dxNumber argument.
     */
    private String bookKey = null;
    // 进入书籍详情页的方式
    private int openMode;
    // 书籍详情页的网址
    String detailUrl;
    /**
     * Taken from the languageKey argument (default true). It chooses between appending query
     * parameters to URL_BOOK_DETAIL and filling URL_BOOK_DETAIL_FORMAT.
     */
    boolean useDefaultUrl = true;
    ProgressDialog progressDialog;
    private ShareHelper shareHelper;

    private WxClientApi wxApi = null;
    /**
     * Created in initFields. Mode 2 in resolveDetailUrl posts its detail info through it instead
     * of calling onDetailInfoLoaded directly.
     */
    DetailPageHandler handler;

    View progressView;
    /**
     * Page count passed to BookDocumentTransfer. It is parsed from the transfer URL's "pages"
     * parameter, or filled on click from the search results.
     */
    protected String pageNum;

    private PathHandler messageHandler;
    private View rootView;
    private BookDownloadManager downloadManager;
    /**
     * Listener for the most recent download started by saveBookToShelf. onDestroy removes it from
     * downloadManager under the book's ssid.
     */
    private BookDownloadListener downloadTask;

    Context context;
    @Inject
    public SharedPreferences preferences;
    /**
     * Last cover bitmap loaded from the local cache. buildShareInfo scales it down into the share
     * thumbnail.
     */
    Bitmap cover;

    /**
     * Injected device id that openBookProtocol forwards to PathRequestActivity.
     */
    @Inject
    @Named("uniqueId")
    public String uniqueId;

    /**
     * The extras bundle becomes the arguments that bindSearchResult, resolveDetailUrl,
     * getDetailDParam and saveBookToShelf read, such as typeKey, searchResultKey, dxNumberUrlKey,
     * dKey and languageKey.
     */
    public static BookDetailFragment2 newInstance(Bundle extras) {
        BookDetailFragment2 fragment = new BookDetailFragment2();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the whole lifetime of the fragment, including onDestroy, where it unregisters
        // the receiver registered against it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView because findViews looks up every child from it
        // later, in onActivityCreated.
        rootView = inflater.inflate(R.layout.book_detail, null);
        return rootView;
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
        // Re-enables the download button that updateDownloadButton disabled once the shelf no
        // longer holds the book. shelfDao is only queried when ssid is non-empty.
        if (!StringUtils.isEmpty(ssid) && !shelfDao.isExist(ssid)) {
            downloadText.setText("下　　载");
            downloadLayout.setBackgroundResource(R.color.light_blue);
            downloadLayout.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onActivityCreated.
        context.unregisterReceiver(downloadedReceiver);
        if (downloadTask != null) {
            // Listeners are keyed by the ssid as a string, the same key the download was
            // registered under.
            String ssid = String.valueOf(downloadTask.book.ssid);
            downloadManager.removeListener(ssid, downloadTask);
        }
        if (downloadManager != null) {
            downloadManager.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initFields creates collectionHelper, which findViews reads. findViews
        // supplies the views that bindSearchResult fills. bindSearchResult sets openMode and
        // searchResult, which resolveDetailUrl needs.
        initFields();
        findViews();
        bindSearchResult();
        initGestureDetector();
        bindClickListeners();

        // Receives non-OK result codes from request 1 in onActivityResult.
        messageHandler = new PathResponseCallback(this).setContext(context);

        resolveDetailUrl();
        IntentFilter filter = new IntentFilter();
        // downloadedReceiver listens for this action until onDestroy.
        filter.addAction("com.superlib.bookdetail.downloaded");
        context.registerReceiver(downloadedReceiver, filter);
        // The manager is bound here but only used after a download request returns through
        // onActivityResult.
        downloadManager = new BookDownloadManager();
        downloadManager.bind(context);
        wxApi = WxClientApi.getInstance(context);
        wxApi.registerApp();
        shareHelper = new ShareHelper(getActivity(), shareListener);
    }

    /**
     * Modes 0 and 3 need a non-null searchResult: its detail URL is used directly when present,
     * and its dxid is the fallback id. Otherwise a URL is built from dxNumber and the d argument,
     * for example dxNumber "123" and d "abc" give URL_BOOK_DETAIL + "dxNumber=123&d=abc". If no id
     * can be found, no request starts and the progress view stays visible.
     */
    protected void resolveDetailUrl() {
        if (openMode == 0 || openMode == 3) {
            dxNumber = getArguments().getString(BookDetailActivity.dxNumberUrlKey);
            String d = getArguments().getString(BookDetailActivity.dKey);
            if (StringUtils.isEmpty(dxNumber)) {
                dxNumber = searchResult.getDxid();
            }

            if (!StringUtils.isEmpty(searchResult.getDetailUrl())) {
                detailUrl = searchResult.getDetailUrl();
                startDetailRequest();
            } else if (dxNumber != null && !dxNumber.equals("")) {
                dxNumberQuery = "dxNumber=" + dxNumber;
                String dPagram = "&d=" + d;
                useDefaultUrl = getArguments().getBoolean(BookDetailActivity.languageKey, true);
                if (useDefaultUrl) {
                    detailUrl = ScholarshipUrls.URL_BOOK_DETAIL + dxNumberQuery + dPagram;
                } else {
                    // Non-default language: dxNumber and d fill the two slots of
                    // URL_BOOK_DETAIL_FORMAT instead.
                    detailUrl = String.format(ScholarshipUrls.URL_BOOK_DETAIL_FORMAT, dxNumber, d);
                }
                startDetailRequest();
            }
        } else if (openMode == 1 || openMode == 5) {
            // Modes 1 and 5 skip the network. searchResult is reloaded from the arguments, and the
            // passed BookDetailUrlInfo is wrapped in a one-element list and applied at once.
            BookDetailUrlInfo urlInfo = getArguments().getParcelable(BookDetailActivity.bookDetailUrlKey);
            dxNumber = getArguments().getString(BookDetailActivity.dxNumberUrlKey);
            searchResult = getArguments().getParcelable(BookDetailActivity.searchResultKey);
            detailUrl = getArguments().getString("detailUrl");
            List<BookDetailUrlInfo> infos = new ArrayList<BookDetailUrlInfo>();
            infos.add(urlInfo);
            onDetailInfoLoaded(infos);
        } else if (openMode == 4) {
            dxNumber = getArguments().getString(BookDetailActivity.dxNumberUrlKey);
            String d = getArguments().getString(BookDetailActivity.dKey);
            // Mode 4 uses only the dxNumber argument, with no searchResult fallback, and it also
            // becomes bookKey for favourites and the cover cache.
            bookKey = dxNumber;
            if (dxNumber != null && !dxNumber.equals("")) {
                dxNumberQuery = "dxNumber=" + dxNumber;
                String dPagram = "&d=" + d;
                useDefaultUrl = getArguments().getBoolean(BookDetailActivity.languageKey, true);
                if (useDefaultUrl) {
                    detailUrl = ScholarshipUrls.URL_BOOK_DETAIL + dxNumberQuery + dPagram;
                } else {
                    detailUrl = String.format(ScholarshipUrls.URL_BOOK_DETAIL_FORMAT, dxNumber, d);
                }
                startDetailRequest();
            }
        } else if (openMode == 2) {
            BookDetailUrlInfo urlInfo = getArguments().getParcelable(BookDetailActivity.bookDetailUrlKey);
            List<BookDetailUrlInfo> infos = new ArrayList<BookDetailUrlInfo>();
            infos.add(urlInfo);
            // Mode 2 posts the single passed BookDetailUrlInfo as the message object, so it is
            // handled later on the handler's looper rather than inline.
            handler.obtainMessage(DetailPageHandler.MSG_DETAIL_INFO_LOADED, infos).sendToTarget();
        }
    }

    /**
     * Every button shares this fragment as its listener, and onClick dispatches by view id.
     */
    protected void bindClickListeners() {
        readImageLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        documentLayout.setOnClickListener(this);
        collectedLayout.setOnClickListener(this);
        recommendBuyLayout.setOnClickListener(this);

        // 底部几个按钮
        shareButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
    }

    protected void initFields() {
        detailUrlInfos = new ArrayList<BookDetailUrlInfo>();
        defaultSearchResult = new SearchResultInfo();

        // The handler gets this fragment so that messages can reach it.
        handler = new DetailPageHandler(this);

        detailInfo = new BookDetailUrlInfo();
        imageLoader = ImageLoader.getInstance();
        this.collectionHelper = AccountManager.getInstance();
    }

    private void initGestureDetector() {
        // GestureRelativeLayout forwards its touch events to this detector, which passes them to
        // BookDetailSwipeBackListener.
        gestureDetector = new GestureDetector(context, new BookDetailSwipeBackListener(this, context));
        gestureContainer.setGestureDetector(gestureDetector);
    }

    private void findViews() {
        gestureContainer = (GestureRelativeLayout) rootView.findViewById(R.id.grlContainer);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        coverView = (ImageView) rootView.findViewById(R.id.ivCover);
        authorView = (TextView) rootView.findViewById(R.id.tvAuthor);
        dateView = (TextView) rootView.findViewById(R.id.tvData);
        isbnView = (TextView) rootView.findViewById(R.id.tvIsbn);
        pagesView = (TextView) rootView.findViewById(R.id.tvPages);

        collectedLayout = (LinearLayout) rootView.findViewById(R.id.llCollected); // 收藏
        downloadLayout = (LinearLayout) rootView.findViewById(R.id.llDownload); // 下载
        downloadText = (TextView) rootView.findViewById(R.id.tvDownload);
        documentLayout = (LinearLayout) rootView.findViewById(R.id.llDocument); // 电子书

        // `手机阅读`的按钮时隐时现，手机阅读
        readImageLayout = (LinearLayout) rootView.findViewById(R.id.llReadImage);
        recommendBuyLayout = (LinearLayout) rootView.findViewById(R.id.llRecommendBuy); // 推荐购买

        collectedText = (TextView) rootView.findViewById(R.id.tvCollected);
        collectionHelper.getAccountType();
        // The recommend-purchase button is hidden for account type 72. updateActionButtons applies
        // the same check again after detail info arrives.
        if (collectionHelper.getAccountType() == 72) {
            recommendBuyLayout.setVisibility(View.GONE);
        }

        contentDataView = (TextView) rootView.findViewById(R.id.tvContentData);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.llContent);
        progressView = rootView.findViewById(R.id.pbWait);
        View bottom = rootView.findViewById(R.id.bottom_bar);
        // The three bottom-bar buttons are looked up inside bottom_bar, not the root view.
        collectButton = (ImageView) bottom.findViewById(R.id.rss_read_collect);
        shareButton = (ImageView) bottom.findViewById(R.id.rss_read_share);
        reviewButton = (ImageView) bottom.findViewById(R.id.book_review);
    }

    /**
     * 搜索结果（搜索过来）显示详细信息， 将进入详情页的信息暂时展示出来
     */
    protected void bindSearchResult() {
        // openMode is first read here, so any method that branches on it must run after this one.
        openMode = getArguments().getInt(BookDetailActivity.typeKey);
        // Hidden for mode 2 or when favourites are switched off. It is always disabled until
        // updateActionButtons enables it.
        if (!ChannelConstants.showFavorite || openMode == 2) {
            collectButton.setVisibility(View.GONE);
        }
        collectButton.setEnabled(false);

        searchResult = (SearchResultInfo) getArguments().getParcelable(BookDetailActivity.searchResultKey);
        if (searchResult != null) {
            Logger.debug(tag, "searchResultInfo" + ":" + searchResult.toString());
            // bookKey by mode: 0 takes the dxNumber argument, 2 takes ssNum, and others take dxid.
            // ssid is taken from ssNum in every mode except 0.
            if (openMode != 0) {
                ssid = searchResult.getSsNum();
                if (openMode != 2) {
                    bookKey = searchResult.getDxid();
                } else {
                    bookKey = searchResult.getSsNum();
                }
            } else {
                bookKey = getArguments().getString(BookDetailActivity.dxNumberUrlKey);
            }

            String date = searchResult.getYear();
            titleView.setText(searchResult.getTitle());

            // Mode 2 uses a different layout: the title goes into the author view, the date
            // becomes an update time, the author text goes into the ISBN view, and the intro is
            // shown at once as HTML.
            if (openMode != 2) {
                String author = searchResult.getAuthor();
                // 作者
                if (!StringUtils.isEmpty(author)) {
                    authorView.setVisibility(View.VISIBLE);
                    authorView.setText("作者:" + author);
                } else {
                    authorView.setVisibility(View.GONE);
                }
                // 时间
                if (date == null || date.equals("")) {
                    dateView.setVisibility(View.GONE);
                } else {
                    dateView.setVisibility(View.VISIBLE);
                    dateView.setText("出版日期:" + date);
                }
                // ISBN
                if (searchResult.getIsbn() == null || searchResult.getIsbn().equals("")) {
                    isbnView.setVisibility(View.GONE);
                } else {
                    isbnView.setVisibility(View.VISIBLE);
                    isbnView.setText("ISBN:" + searchResult.getIsbn());
                }
                // 页码
                if (!StringUtils.isEmpty(searchResult.getPages())) {
                    pagesView.setVisibility(View.VISIBLE);
                    pagesView.setText("页数:" + searchResult.getPages());
                } else {
                    pagesView.setVisibility(View.GONE);
                }
                // 简介
                subject = searchResult.getIntroduce();
                loadCoverForDetail();
            } else {
                // 频道是没有作者的
                String author = searchResult.getTitle();
                authorView.setText("\n" + author);
                if (date == null || date.equals("")) {
                    dateView.setVisibility(View.GONE);
                } else {
                    dateView.setVisibility(View.VISIBLE);
                    // Longer values keep only their first ten characters, so a 19-character
                    // timestamp is cut to its date part.
                    if (date.length() >= 10) {
                        date = date.substring(0, 10);
                    }
                    dateView.setText("更新时间: " + date);
                }
                isbnView.setVisibility(View.VISIBLE);
                isbnView.setText(buildAuthorText());

                contentLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(searchResult.getIntroduce())) {
                    contentDataView.setText(Html.fromHtml(searchResult.getIntroduce()));
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
                // Mode 2 has its text ready now, so the spinner is hidden without waiting for
                // detail info.
                progressView.setVisibility(View.GONE);
                loadCoverOrPlaceholder();
            }
        }
    }


    /**
     * Only a valid cover URL is used. A file already cached under bookKey's cover path is decoded
     * synchronously; otherwise OpdsCoverLoadListener receives the cache path for the async load.
     * An invalid URL leaves a placeholder background and no image.
     */
    protected void loadCoverOrPlaceholder() {
        if (UrlUtils.isValidUrl(searchResult.getCoverUrl())) {
            // 用于频道显示封面占位图
            Bitmap cover = null;
            String cacheKey = CachePathUtils.getCoverPath(bookKey);
            if (!StringUtils.isEmpty(cacheKey)) {
                File image = new File(cacheKey);
                if (image.exists()) {
                    cover = imageLoader.loadImageSync(Uri.fromFile(image).toString());
                }
            }
            if (cover != null) {
                coverView.setImageBitmap(cover);
                coverView.setBackgroundResource(R.drawable.book_cover_bg);
                this.cover = cover;
            } else {
                imageLoader.loadImage(searchResult.getCoverUrl(), new OpdsCoverLoadListener(this, cacheKey));
            }
        } else {
            coverView.setBackgroundResource(R.drawable.opds_book_loading_cover);
            coverView.setImageDrawable(null);
        }
    }

    /**
     * Unlike loadCoverOrPlaceholder, this checks only that the URL is non-empty, and it shows a
     * loading background before the async load starts. An empty URL leaves the cover view
     * untouched.
     */
    protected void loadCoverForDetail() {
        if (searchResult.getCoverUrl() != null && !searchResult.getCoverUrl().equals("")) {
            coverView.setVisibility(View.VISIBLE);

            Bitmap cover = null;
            String cacheKey = CachePathUtils.getCoverPath(bookKey);
            if (!StringUtils.isEmpty(cacheKey)) {
                File image = new File(cacheKey);
                if (image.exists()) {
                    cover = imageLoader.loadImageSync(Uri.fromFile(image).toString());
                }
            }
            if (cover != null) {
                coverView.setImageBitmap(cover);
                coverView.setBackgroundResource(R.drawable.book_cover_bg);
                this.cover = cover;
            } else {
                coverView.setBackgroundResource(R.drawable.book_loading_cover);
                coverView.setImageDrawable(null);
                imageLoader.loadImage(searchResult.getCoverUrl(), new BookCoverLoadListener(this, cacheKey));
            }
        }
    }

    /**
     * getAuthor must be non-null. Newlines and tabs are removed and the author label is added
     * unless it is already present, so "A\tB" becomes the label followed by "AB".
     */
    private String buildAuthorText() {
        String author = searchResult.getAuthor();
        author = author.replaceAll("\n|\t", "");
        if (!author.contains("作者")) {
            author = "作者:" + author;
        }
        return author;
    }

    /**
     * @describe:连接详情页并解析相关信息
     */
    final void startDetailRequest() {
        // Starts a BookDetailLoadThread bound to this fragment and returns without waiting.
        new BookDetailLoadThread(this).start();
    }

    /**
     * @describe:详情页加载成功
     */
    final void onDetailInfoLoaded(final List<BookDetailUrlInfo> result) {
        // The result list is moved into detailUrlInfos and cleared. Missing fields are filled and
        // the favourite icon is refreshed before the buttons are updated.
        progressView.setVisibility(View.GONE);
        addDetailUrlInfos(result);
        fillMissingFields();
        // Must run before updateActionButtons enables collectButton, so the first toggle sees the
        // stored favourite state.
        collected = collectionHelper.isFavorite(bookKey);
        if (collected) {
            collectButton.setImageResource(R.drawable.rss_collected);
        } else {
            collectButton.setImageResource(R.drawable.rss_uncollected);
        }

        if (detailUrlInfos.size() > 0) {
            detailInfo = detailUrlInfos.get(0);
            updateActionButtons();
        }
        // Mode 2 already showed its intro in bindSearchResult, so only the other modes show
        // subject here.
        if (subject != null && !subject.equals("") && openMode != 2) {
            contentLayout.setVisibility(View.VISIBLE);
            contentDataView.setText(subject);
        }
    }

    /**
     * 填充详情信息页面值
     */
    private void fillMissingFields() {
        // Each field falls back to defaultSearchResult when searchResult is null, or when its own
        // value is empty while the default's is not. defaultSearchResult starts as an empty
        // SearchResultInfo from initFields.
        if (searchResult == null || (StringUtils.isEmpty(searchResult.getTitle()) && !StringUtils.isEmpty(defaultSearchResult.getTitle()))) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(defaultSearchResult.getTitle());
        }
        if (searchResult == null || (StringUtils.isEmpty(searchResult.getAuthor()) && !StringUtils.isEmpty(defaultSearchResult.getAuthor()))) {
            authorView.setText("作者:" + defaultSearchResult.getAuthor());
            authorView.setVisibility(View.VISIBLE);
        }
        if (searchResult == null || (StringUtils.isEmpty(searchResult.getYear()) && !StringUtils.isEmpty(defaultSearchResult.getYear()))) {
            dateView.setText("出版日期:" + defaultSearchResult.getYear());
            dateView.setVisibility(View.VISIBLE);
        }
        if (searchResult == null || (StringUtils.isEmpty(searchResult.getIsbn()) && !StringUtils.isEmpty(defaultSearchResult.getIsbn()))) {
            isbnView.setText("ISBN:" + defaultSearchResult.getIsbn());
            isbnView.setVisibility(View.VISIBLE);
        }
        if (searchResult == null || (StringUtils.isEmpty(searchResult.getPages()) && !StringUtils.isEmpty(defaultSearchResult.getPages()))) {
            pagesView.setText("页数:" + defaultSearchResult.getPages());
            pagesView.setVisibility(View.VISIBLE);

        }
        // The test is on subject, not on searchResult's intro, because subject is what
        // onDetailInfoLoaded displays.
        if (searchResult == null || (StringUtils.isEmpty(subject) && !StringUtils.isEmpty(defaultSearchResult.getIntroduce()))) {
            subject = defaultSearchResult.getIntroduce();
        }

        // Only a null ssid is replaced; an empty one stays.
        if (searchResult == null || (ssid == null && defaultSearchResult != null)) {
            ssid = defaultSearchResult.getSsNum();
        }
    }

    /**
     * Acts only when the book is already on the shelf. A completed flag of 1 shows the downloaded
     * label, and any other value shows the downloading label. In both cases the button is darkened
     * and disabled until onResume finds the book gone.
     */
    private void updateDownloadButton() {
        Log.i("wsg", "SSID : " + ssid);
        Log.i("wsg", "isExist ? " + shelfDao.isExist(ssid));
        if (!StringUtils.isEmpty(ssid) && shelfDao.isExist(ssid)) {
            if (shelfDao.get(ssid, SqliteShelfDao.BOOK_INFO_MAPPER).getCompleted() == 1) {
                downloadText.setText("已下载　");
            } else {
                downloadText.setText("正在下载");
            }

            downloadLayout.setBackgroundResource(R.color.dark_blue);
            downloadLayout.setEnabled(false);
        }
    }

    /**
     * 设置按钮是否可见或可用
     */
    private void updateActionButtons() {
        // A direct download URL wins: the read button hides and the download button shows.
        // Otherwise the read button shows for a read URL and the download button for a download
        // URL. Both hide only when neither URL exists. With a read URL but no download URL, the
        // download button keeps its current visibility.
        if (detailInfo != null) {
            // 是否有阅读或下载地址
            boolean download = false;
            if (detailInfo.getDirectDownloadUrl() != null && !detailInfo.getDirectDownloadUrl().equals("")) {
                // 下载
                // 已经下载此书，则置为不可点击，且更新文字
                updateDownloadButton();
                readImageLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                // 手机阅读
                if (detailInfo.getReadUrl() != null && !detailInfo.getReadUrl().equals("")) {
                    readImageLayout.setVisibility(View.VISIBLE);
                }
                // 下载
                if (detailInfo.getDownloadUrl() != null && !detailInfo.getDownloadUrl().equals("")) {
                    if (StringUtils.isEmpty(ssid)) {
                        // When ssid is still unknown it is taken from the "ssid" query parameter,
                        // so "...?ssid=42&x=1" gives "42".
                        ssid = NetworkUtil.getParamValue(NetworkUtil.getQuery(detailInfo.getDownloadUrl()), "ssid");
                    }

                    // 已经下载此书，则置为不可点击，且更新文字
                    updateDownloadButton();
                    downloadLayout.setVisibility(View.VISIBLE);
                    download = true;
                } else {
                    if (detailInfo.getReadUrl() != null && !detailInfo.getReadUrl().equals("")) {
                        download = true;
                    }
                }
                if (!download) {
                    readImageLayout.setVisibility(View.GONE);
                    // 下载收藏
                    downloadLayout.setVisibility(View.GONE);
                }
            }

            // Mode 1 prefers the library collection URL over the nationwide one. With both
            // present, the library label shows and isLibraryCollection becomes true.
            if (openMode == 1) {
                if (detailInfo.getLibraryCollectionUrl() != null && !detailInfo.getLibraryCollectionUrl().equals("")) {
                    collectedText.setText("本馆馆藏");
                    collectedLayout.setVisibility(View.VISIBLE);
                    isLibraryCollection = true;
                } else if (detailInfo.getNationwideCollectionUrl() != null && !detailInfo.getNationwideCollectionUrl().equals("")) {
                    if (collectionHelper.getAccountType() == 72) {
                        collectedLayout.setVisibility(View.GONE);
                    } else if (StringUtils.isEmpty(dxNumberQuery) && defaultSearchResult != null && !StringUtils.isEmpty(defaultSearchResult.getDxid())) {
                        dxNumber = defaultSearchResult.getDxid();
                        dxNumberQuery = "dxNumber=" + dxNumber;
                    }
                    collectedLayout.setVisibility(collectionHelper.getAccountType() == 72 ? View.GONE : View.VISIBLE);
                    isLibraryCollection = false;
                }
                if (collectionHelper.getAccountType() == 72) {
                    recommendBuyLayout.setVisibility(View.GONE);
                } else {
                    if (!StringUtils.isEmpty(detailInfo.getRecommendUrl())) {
                        recommendBuyLayout.setVisibility(View.VISIBLE);
                    } else {
                        recommendBuyLayout.setVisibility(View.GONE);
                    }
                }
            } else if (openMode == 0 || openMode == 3 || openMode == 4 || openMode == 5) {
                if (detailInfo.getNationwideCollectionUrl() != null && !detailInfo.getNationwideCollectionUrl().equals("")) {
                    if (collectionHelper.getAccountType() == 72) {
                        collectedLayout.setVisibility(View.GONE);
                    } else {
                        collectedLayout.setVisibility(View.VISIBLE);
                    }
                    isLibraryCollection = false;
                }
            }

            // 电子书
            if (StringUtils.isEmpty(detailInfo.getTransferUrl()) && !defaultSearchResult.isAvailable() && (searchResult == null || !searchResult.isAvailable())) {
                if (collectedLayout.getVisibility() != View.VISIBLE) {
                    collectedLayout.setVisibility(View.GONE);
                }
            } else {
                documentLayout.setVisibility(View.VISIBLE);
                parsePagesFromUrl(detailInfo.getTransferUrl());
            }

            // 底部按钮栏
            if (detailInfo.getCommentUrl() != null && !detailInfo.getCommentUrl().equals("")) {// 评论
                reviewButton.setVisibility(View.VISIBLE);
            } else {
                reviewButton.setVisibility(View.GONE);
            }

            // Enabled only once detail info is applied, after collected has been refreshed.
            collectButton.setEnabled(true);
        }
    }

    /**
     * 将请求返回的详情页存入detailUrlInfos
     */
    private void addDetailUrlInfos(List<BookDetailUrlInfo> result) {
        // The caller's list is cleared after copying, so the caller must not reuse it.
        if (result.size() > 0) {
            detailUrlInfos.addAll(result);
            result.clear();
        }
    }

    /**
     * 解析书籍页码
     */
    private void parsePagesFromUrl(String url) {
        // "...?pages=320&x=1" gives pageNum "320". An empty URL leaves pageNum unchanged.
        if (!StringUtils.isEmpty(url)) {
            String query = NetworkUtil.getQuery(url);
            pageNum = NetworkUtil.getParamValue(query, "pages");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llReadImage) {
            // Only a read URL that starts with BOOK_PROTOCOL is accepted. The prefix is stripped
            // and the remainder is parsed as a URI by openBookProtocol.
            if (detailInfo.getReadUrl() != null && !detailInfo.getReadUrl().equals("") && detailInfo.getReadUrl().startsWith(ProtocolPrefixes.BOOK_PROTOCOL)) {
                openBookProtocol(new String(detailInfo.getReadUrl().replace(ProtocolPrefixes.BOOK_PROTOCOL, "")), 0, 0);
            } else {
                ToastUtils.showToast(context, "获取阅读地址出错");
            }
        } else if (id == R.id.llDownload) {
            if (detailInfo.getDirectDownloadUrl() != null && !detailInfo.getDirectDownloadUrl().equals("")) {
                // 从详情页进入bookprotocol的
                if (detailInfo.getDirectDownloadUrl().startsWith(ProtocolPrefixes.DOWNLOAD_PROTOCOL)) {
                    String bookCoverUrl = detailInfo.getDirectDownloadUrl();
                    // The search result's cover URL is appended as "&coverurl=" unless the direct
                    // URL already has one. The prefix is then stripped and encodeCoverUrl encodes
                    // the cover part.
                    if (!(detailInfo.getDirectDownloadUrl().contains("&coverurl=")) && searchResult != null && searchResult.getCoverUrl() != null && !searchResult.getCoverUrl().equals("")) {
                        bookCoverUrl = detailInfo.getDirectDownloadUrl() + "&coverurl=" + searchResult.getCoverUrl();
                    }

                    openBookProtocol(encodeCoverUrl(new String(bookCoverUrl.replace(ProtocolPrefixes.DOWNLOAD_PROTOCOL, ""))), 0, 0);
                } else {
                    ToastUtils.showToast(context, "获取下载地址出错");
                }
            } else {
                // Reached when the direct URL is empty. The download URL must then start with
                // BOOK_PROTOCOL, and its cover part is encoded the same way.
                if (detailInfo.getDownloadUrl().startsWith(ProtocolPrefixes.BOOK_PROTOCOL)) {
                    openBookProtocol(encodeCoverUrl(new String(detailInfo.getDownloadUrl().replace(ProtocolPrefixes.BOOK_PROTOCOL, ""))), 0, 0);
                } else {
                    ToastUtils.showToast(context, "获取下载地址出错");
                }
            }

        } else if (id == R.id.llDocument) {
            // Fallback order for the page count: the transfer URL's "pages" value, then
            // searchResult's pages, then defaultSearchResult's. A toast shows if all are empty.
            if (StringUtils.isEmpty(pageNum)) {
                if (!StringUtils.isEmpty(searchResult.getPages())) {
                    pageNum = searchResult.getPages();
                } else {
                    pageNum = defaultSearchResult.getPages();
                }
            }
            if (StringUtils.isEmpty(pageNum)) {
                ToastUtils.showToast(context, "图书页码获取失败");
            } else {
                Intent intent = new Intent(context, BookDocumentTransfer.class);
                intent.putExtra("pageNum", pageNum);
                intent.putExtra("transferUrl", detailInfo.getTransferUrl());
                intent.putExtra("detailUrl", detailUrl);
                // Started with request code 2. onActivityResult stores any new transferUrl from
                // that request in detailInfo.
                getActivity().startActivityForResult(intent, 2);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
            }
        } else if (id == R.id.llCollected) {
            Intent intent;
            // For a library collection, either an intent with the configured library action or
            // TitledWebViewer opens the library URL. Otherwise BookNationwideCollected receives
            // "dxNumber=" + bookKey.
            if (isLibraryCollection) {

                if (ChannelConstants.useLibraryAction) {
                    intent = new Intent();
                    intent.setAction(ChannelConstants.libraryAction);
                } else {
                    intent = new Intent(context, TitledWebViewer.class);
                }
                intent.putExtra("url", detailInfo.getLibraryCollectionUrl());
                intent.putExtra("title", "本馆馆藏查阅");
            } else {
                intent = new Intent(context, BookNationwideCollected.class);
                intent.putExtra("dxNumber", "dxNumber=" + bookKey);

            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
        } else if (id == R.id.llRecommendBuy) {
            recommendBuy();
        } else if (id == R.id.rss_read_share) {
            shareHelper.share();
        } else if (id == R.id.book_review) {
            if (detailInfo.getCommentUrl() != null && !detailInfo.getCommentUrl().equals("")) {
                Intent intent = new Intent(context, BookReviewActivity.class);
                intent.putExtra("dxid", dxNumber);
                intent.putExtra("commentUrl", detailInfo.getCommentUrl());
                intent.putExtra("bookName", searchResult.getTitle());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
            }
        } else if (id == R.id.rss_read_collect) {
            // On removal, buildFavoriteInfo runs while collected is still true, so only the title
            // field carries bookKey. Adding builds the full record before the flag flips.
            if (collected) {
                collectionHelper.removeFavorite(buildFavoriteInfo());
                updateCollectState(false);
            } else {
                collectionHelper.addFavorite(buildFavoriteInfo());
                updateCollectState(true);
            }
        }
    }

    /**
     * Keeps the flag, the icon and the toast in step for both directions.
     */
    private void updateCollectState(boolean collect) {
        if (collect) {
            collected = true;
            collectButton.setImageResource(R.drawable.rss_collected);
            ToastUtils.showToast(context, context.getString(R.string.message_add_to_favorite));
        } else {
            collected = false;
            collectButton.setImageResource(R.drawable.rss_uncollected);
            ToastUtils.showToast(context, context.getString(R.string.message_remove_from_favorite));
        }
    }

    private RssFavoriteInfo buildFavoriteInfo() {
        RssFavoriteInfo favorite = new RssFavoriteInfo();
        // The fields are used as the journal and newspaper favourites use them: the id in title,
        // the title in author, the author in pageNum, the detail URL in bookName, the type in issue.
        favorite.setTitle(bookKey);
        // Issue 11 marks the book type and the timestamp records when it was added. None of these
        // fields are filled for a removal.
        if (!collected) {
            favorite.setAuthor(searchResult.getTitle());
            favorite.setPageNum(searchResult.getAuthor());
            favorite.setPdfUrl(searchResult.getYear());
            favorite.setIsbn(searchResult.getIsbn());
            favorite.setCoverUrl(searchResult.getCoverUrl());
            favorite.setYear(subject);
            favorite.setBookName(searchResult.getDetailUrl());
            favorite.setSource(getArguments().getString(BookDetailActivity.dKey));
            favorite.setIssue(11);
            favorite.setTimestamp(System.currentTimeMillis());
        }

        return favorite;
    }

    /**
     * 推荐购买
     */
    private void recommendBuy() {
        // One ProgressDialog is reused across clicks. RecommendPurchaseThread receives this
        // fragment and the recommend URL; this method does not dismiss the dialog.
        String recommendUrl = detailInfo.getRecommendUrl();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在推荐购买…");
        progressDialog.show();
        new RecommendPurchaseThread(this, recommendUrl).start();
    }

    /**
     * 构造分享网址
     *
     * @return 网址
     */
    private String buildShareMediaUrl() {
        // With dxid "123", d "abc" and the default language this gives
        // "shareMediaType=0&dxNumber=123&d=abc&languageType=0&source=". The non-default language
        // gives languageType=1.
        int langType = getArguments().getBoolean(BookDetailActivity.languageKey, true) ? 0 : 1;
        return new StringBuffer("shareMediaType=").append("0").append("&dxNumber=").append(searchResult.getDxid()).append("&d=").append(getDetailDParam())
                .append("&languageType=").append(langType).append("&source=").append("").toString();
    }

    /**
     * The content joins only the non-empty labelled fields, each with a leading space. The
     * thumbnail is a 50x50 scaled copy of the cached cover, and it is null when the URL is invalid
     * or no bitmap was loaded.
     */
    final ShareBean buildShareInfo() {
        ShareBean shareInfo = new ShareBean();
        shareInfo.setType(0);
        shareInfo.setUrl(buildShareMediaUrl());
        shareInfo.setTitle(searchResult.getTitle());

        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(searchResult.getAuthor()))
            sb.append(" 作者:").append(searchResult.getAuthor());
        if (!StringUtils.isEmpty(searchResult.getPublisher()))
            sb.append(" 出版社:").append(searchResult.getPublisher());
        if (!StringUtils.isEmpty(searchResult.getYear()))
            sb.append(" 出版日期:").append(searchResult.getYear());
        if (!StringUtils.isEmpty(searchResult.getIsbn()))
            sb.append(" ISBN:").append(searchResult.getIsbn());
        if (!StringUtils.isEmpty(searchResult.getPages()))
            sb.append(" 页数:").append(searchResult.getPages());
        if (!StringUtils.isEmpty(searchResult.getContent()))
            sb.append(" 简介:").append(searchResult.getContent());

        shareInfo.setContent(sb.toString());

        shareInfo.setThumbnail(UrlUtils.isValidUrl(searchResult.getCoverUrl()) && cover != null ? Bitmap.createScaledBitmap(cover, 50, 50, true) : null);
        return shareInfo;
    }

    /**
     * 获取网址中的{@code d}参数,优先使用传入值
     *
     * @return 网址中的{@code d}参数值
     */
    private String getDetailDParam() {
        // A non-empty d argument wins. Otherwise the "d" query parameter of detailUrl is used.
        String d = getArguments().getString(BookDetailActivity.dKey);
        return StringUtils.isEmpty(d) ? NetworkUtil.getParamValue(NetworkUtil.getQuery(detailUrl), "d") : d;
    }

    /**
     * 处理外部点击通过BookProtocol打开本地图书
     *
     * @param bookProtocol 传入的BookProcotol字符串
     * @return 是否已发起请求
     */
    public boolean openBookProtocol(String bookProtocol, int pageType, int pageNo) {
        // The string is parsed as a URI with its query decoded as GBK, and ssid and usestyle are
        // read from it. The method returns false for an unparsable string, a missing ssid, or
        // usestyle 2 with the book already on the shelf; otherwise it returns true.
        boolean isRequestSuccess = false;
        String ssid = null;
        int usestyle = -1;
        List<NameValuePair> params;
        try {
            params = URLEncodedUtils.parse(new URI(bookProtocol), "gbk");
        } catch (Exception e) {
            return false;
        }
        for (NameValuePair p : params) {
            if (p.getName().equals("ssid")) {
                ssid = p.getValue();
            } else if (p.getName().equals("usestyle")) {
                usestyle = StringUtils.toInt((Object) p.getValue());
            }
        }

        if (StringUtils.isEmpty(ssid)) {
            return false;
        }

        if (usestyle == 2 && shelfDao.isExist(ssid)) {
            // The toast prefers the parent activity when this one is embedded in another.
            Context c = ((Activity) context).getParent();
            ToastHelper.showToast(c == null ? context : c, "这本书已经存在!");
            return false;
        }

        try {
            Log.v("zyl", "--------" + bookProtocol);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setClass(context, PathRequestActivity.class);
            // The extra key spelled "bookProtocal" matches the key onActivityResult reads back
            // from the result data.
            intent.putExtra("bookProtocal", bookProtocol);
            intent.putExtra("readerAction", ReaderConstants.READER_ACTION);
            String userName = AccountManager.getInstance().getUserName();
            intent.putExtra("userName", userName);
            intent.putExtra("uniqueId", uniqueId);
            intent.putExtra("page_type", pageType);
            intent.putExtra("page_no", pageNo);
            intent.putExtra("extra_user_name", userName);
            intent.putExtra("extra_cloud_svr", "http://cloud.bookservice.example/cloud_svr");
            // Started through the host activity with request code 1, the code onActivityResult
            // handles.
            getActivity().startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
        }
        isRequestSuccess = true;

        return isRequestSuccess;
    }

    /**
     * Everything after the last "coverurl=" (9 characters) is URL-encoded as gb2312 and the prefix
     * is kept, so "a?ssid=1&coverurl=c/d.jpg" becomes "a?ssid=1&coverurl=c%2Fd.jpg". A string
     * without that key is returned unchanged.
     */
    protected String encodeCoverUrl(String detailUrl) {
        /* 是否存在有用的参数 */
        int index = detailUrl.lastIndexOf("coverurl=");
        if (index != -1) {
            int urlLen = detailUrl.length();
            /* 取需要编码的部分，并存储相应的字符串 */
            String url1 = detailUrl.substring(0, index + 9);
            String url2 = detailUrl.substring(index + 9, urlLen);
            StringBuffer strBuffer = new StringBuffer(url1);
            String encodeRetStr = null;
            try {
                encodeRetStr = URLEncoder.encode(url2, "gb2312");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            strBuffer.append(encodeRetStr);
            detailUrl = strBuffer.toString();
        }

        return detailUrl;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, a non-OK result is passed on as an empty message whose what is the result
        // code. An OK result needs non-null data carrying usestyle, the PathResponse and the
        // protocol string.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                messageHandler.sendEmptyMessage(resultCode);
            } else if (resultCode == Activity.RESULT_OK) {
                int usestyle = data.getIntExtra("usestyle", -1);
                PathResponse pathResponse = (PathResponse) data.getSerializableExtra("response");
                String bookProtocal = data.getStringExtra("bookProtocal");

                Book book = buildBook(pathResponse);
                // usestyle 1 only logs a read. usestyle 2 logs a download and shows the added
                // dialog only when saveBookToShelf returns true.
                if (usestyle == 1) {
                    StatisticsLogger.logRead(context, NetworkUtil.buildQueryString(book.toNameValuePairs()));
                } else if (usestyle == 2) {
                    if (saveBookToShelf(pathResponse, bookProtocal)) {
                        showAddedDialog(R.string.already_add_to_bookshelf);
                        StatisticsLogger.logDownload(context, NetworkUtil.buildQueryString(book.toNameValuePairs()));
                    }
                }
            }
        }
        // 更新转换地址
        else if (requestCode == 2) {
            // The new transfer URL replaces the old one, so the next document click uses it.
            if (data != null && !StringUtils.isEmpty(data.getStringExtra("transferUrl")) && detailInfo != null) {
                detailInfo.setTransferUrl(data.getStringExtra("transferUrl"));
            }
        }
    }

    private void showAddedDialog(int messageRes) {
        Activity a = (Activity) context;
        Context c = a.getParent() == null ? context : a.getParent();

        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
        // The positive button is handled by DialogClickListener with this fragment; the negative
        // button just closes the dialog.
        builder.setMessage(messageRes).setPositiveButton(R.string.goto_bookshelf, new DialogClickListener(this)).setNegativeButton(R.string.i_know, null).show();
    }

    final void gotoBookshelf() {
        // CLEAR_TOP brings an existing bookshelf activity to the top instead of stacking a new
        // one.
        Intent intent = new Intent(ReaderConstants.ACTION_BOOKSHELF);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

    /**
     * Needs both a pdz URL and an ssid. Only the last path segment is encoded as UTF-8, so
     * ".../dir/a b.pdz" becomes ".../dir/a+b.pdz". The cover comes from the protocol's "coverurl"
     * parameter, and the download info is saved with the account type, dxNumber, ssid and d. An
     * IOException is logged and gives false.
     */
    private boolean saveBookToShelf(PathResponse pathResponse, String bookProtocal) {
        Book book = buildBook(pathResponse);
        book.bookProtocol = bookProtocal;
        String pdzUrl = pathResponse.getPdzUrl();
        if (pdzUrl != null && !StringUtils.isEmpty(book.ssid)) {
            try {
                int index = pdzUrl.lastIndexOf('/');
                if (index > -1) {
                    pdzUrl = pdzUrl.substring(0, index + 1) + URLEncoder.encode(pdzUrl.substring(index + 1), "utf-8");
                }
                book.pdzUrl = pdzUrl;
                book.classify = preferences.getString("classify", null);
                String cover = NetworkUtil.getParamValue(bookProtocal, "coverurl");
                book.cover = cover;

                // Replaces any earlier listener. onDestroy removes only this latest one.
                downloadTask = new BookDownloadListener(this, book);
                downloadManager.download(book, shelfDao, downloadTask);
                if (!StringUtils.isEmpty(cover)) {
                    downloadManager.downloadCover(getActivity(), book.ssid, cover, BookFileUtils.getCoverFile(book).getAbsolutePath());
                }

                String d = getArguments().getString(BookDetailActivity.dKey);
                collectionHelper.saveDownloadInfo(collectionHelper.getAccountType(), dxNumber, book.getSsid(), d);

                return true;
            } catch (IOException e) {
                Log.e(tag, "", e);
            }
        }
        return false;
    }

    /**
     * searchResult must be non-null, because the cover is taken from it rather than from the
     * response. The book type is 5 for "book/epubpdg" and 0 for anything else, including null.
     */
    private Book buildBook(PathResponse pathResponse) {
        Book book = new Book();
        book.title = pathResponse.getTitle();
        book.author = pathResponse.getAuthor();
        book.ssid = pathResponse.getSsid();
        book.publisher = pathResponse.getPublisher();
        book.publishdate = pathResponse.getPublishDate();
        book.pageNum = pathResponse.getPageNum();
        book.book_source = 2;
        book.cover = searchResult.getCoverUrl();
        book.subject = subject;
        String bookType = pathResponse.getBookType();
        if (bookType != null && bookType.equals("book/epubpdg")) {
            book.bookType = 5;
        } else {
            book.bookType = 0;
        }
        return book;
    }

    /**
     * Created with the fragment, registered in onActivityCreated for the downloaded action, and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver downloadedReceiver = new DownloadStateReceiver(this);

    /**
     * Copies the cover cached under bookKey to the shelf's cover file for ssid, only when the
     * target is missing and the cache file exists. mkdir creates just one missing directory level.
     */
    final void moveLocalFile() {
        String coverKey = CachePathUtils.getCoverPath(bookKey);
        File bookDst = BookFileUtils.getCoverFile(ssid);
        File cover = new File(coverKey);

        if (!bookDst.getParentFile().exists()) {
            bookDst.getParentFile().mkdir();
        }
        boolean bookExsit = bookDst.exists();
        if (!bookExsit && cover.exists()) {
            new FileImporter().importFile(cover, bookDst.getParentFile(), bookDst.getName());
        }
    }

    /**
     * Initialised at construction, so it already exists when onActivityCreated passes it to
     * ShareHelper.
     */
    private ShareBeanProvider shareListener = new BookShareBeanProvider(this);
}
