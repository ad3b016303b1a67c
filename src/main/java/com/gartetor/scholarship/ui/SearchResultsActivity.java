/*
 * Shows search results as a paged list under two fixed header rows (a title, search and filter
 * bar, then a hit-count bar) with a "more" footer, and leaves fetching, the adapter, the title,
 * the spinners and item opening to subclasses. loadData starts a ResultLoadThread and flags any
 * earlier one as cancelled, and results come back through ResultsHandler. onCreate reads the
 * channel, keyword and language, and onResume starts the first load whenever the list is empty.
 * Scrolling to the end posts a next-page message, which loadingMore limits to one at a time. A new
 * keyword from the filter popup's second-search box restarts paging at page 1.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.scholarship.widget.CheckedItemAdapter;
import com.gartetor.scholarship.widget.MySpinner;
import com.gartetor.scholarship.widget.OnFinishListener;
import com.gartetor.util.Logger;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also acts as the list's click and scroll listener, the second-search editor listener and the
 * spinners' show-popup listener, which hides the keyboard.
 */
public class SearchResultsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
        OnFinishListener {
    protected View waitView;
    protected ListView listView;
    protected ImageView maskView;
    protected RelativeLayout searchLayout;
    protected RelativeLayout filterLayout;
    protected LinearLayout secondSearchLayout;
    protected TextView titleView;
    protected RelativeLayout hitCountLayout;
    protected TextView hitCountText;
    protected LinearLayout filterContainer;
    protected EditText secondSearchInput;

    /**
     * 筛选条件：所有字段、排序、语种，对应的视图
     */
    protected View allFieldLayout;
    protected View sortLayout;
    protected View languageLayout;

    /**
     * 下拉复选框
     */
    protected MySpinner allFieldSpinner;
    protected MySpinner sortSpinner;
    protected MySpinner languageSpinner;

    /**
     * 筛选view所在的popupwindow
     */
    protected PopupWindow filterPopup;
    /**
     * 适配器
     */
    protected ResultAdapter adapter;
    /**
     * 适配器的监听
     */
    protected ResultAdapterListener adapterListener;
    /**
     * listview尾部
     */
    View footerView;
    RelativeLayout moreLoadingLayout;
    /**
     * 数据列表
     */
    protected ArrayList<Map<String, Object>> resultList;
    protected ProgressDialog progressDialog;
    protected ResultsHandler handler;

    /**
     * Passed to startActivityForResult when SearchChannelActivity is opened and matched again in
     * onActivityResult.
     */
    protected int searchRequestCode = 1;

    protected int viewTypeNone = 0;
    protected int viewTypeOne = 1;
    protected int viewTypeTwo = 2;
    protected int viewTypeThree = 3;
    protected int viewTypeJournal = 5;
    protected int viewTypeSix = 6;
    protected int viewTypeSeven = 7;

    protected int stateIdle = 0;
    protected int stateReload = 1;
    protected int stateNewSearch = 2;
    protected int stateMore = 3;
    protected int stateFilter = 4;

    private Button moreButton;
    private View headerView;
    private View hitCountHeaderView;

    /**
     * Starts at stateIdle; searchNewKeyword sets stateNewSearch before resetting the search.
     */
    protected int searchState = stateIdle;

    /**
     * Subclasses set this from the fetch inside createResultList.
     */
    protected int totalCount = 0; // 记录搜索到的结果个数
    /**
     * Reset to 1 by resetSearch; subclasses use it to pick the page they fetch.
     */
    protected int pageIndex = 1; // 搜索结果页号
    protected boolean initialLoad = true; // 首次加载数据
    protected boolean loaded; // 是否加载过数据
    protected boolean loadingMore = false; // 是否在加载更多内容

    private GestureRelativeLayout gestureLayout;
    private GestureDetector gestureDetector;

    protected String searchKeyword;
    /**
     * Set by doSearch to the GBK-encoded second-search text.
     */
    protected String encodedKeyword;
    private int channel;
    protected int sortMode = 0;
    protected int filterMode = 0;
    private View filterView;
    protected int language = 0;
    /**
     * Raw ListView position, which counts the two header rows; getSelectedPosition converts it to
     * a resultList index.
     */
    private int selectedPosition;

    protected final int option0 = 0;
    protected final int option1 = 1;
    protected final int option2 = 0;
    protected final int option3 = 1;
    protected final int option4 = 0;
    protected final int option5 = 1;
    protected final int option6 = 2;
    protected final int option7 = 3;
    protected final int option8 = 3;
    protected final int option9 = 1;
    protected final int option10 = 2;
    protected final int option11 = 3;
    protected final int option12 = 4;
    protected final int option13 = 5;
    protected final int option14 = 4;

    /**
     * Read by setSpinnerAdapter by string-array resource id; on a miss a new CheckedItemAdapter is
     * built.
     */
    protected final Map<Integer, BaseAdapter> spinnerAdapters = new HashMap<Integer, BaseAdapter>();

    protected final String logTag = SearchResultsActivity.class.getSimpleName();
    protected ResultLoadThread searchTask;

    /**
     * Order matters here: resultList is created before initAdapter because subclass adapters wrap
     * that same list, and onViewsReady runs before the intent is read, so it cannot see the
     * keyword or channel yet. The language extra defaults to -1, which means none was given; then
     * a keyword with any CJK character, such as "量子", gives 0, and "quantum" gives 1. The data
     * load does not start here but in onResume.
     */
    @SuppressWarnings("serial")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search_results);
        initViews();
        resultList = new ArrayList<Map<String, Object>>();
        handler = new ResultsHandler(this);
        initGestures();
        initAdapter();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        searchLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        secondSearchLayout.setOnClickListener(this);
        secondSearchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        secondSearchInput.setOnEditorActionListener(this);

        onViewsReady();

        Intent intent = getIntent();
        channel = intent.getIntExtra("channel", 0);
        searchKeyword = intent
                .getStringExtra("searchKeyWord");
        int lang = getIntent().getIntExtra("language", -1);
        if (lang == -1) {
            if (isChineseQuery(searchKeyword)) {
                language = 0;
            } else {
                language = 1;
            }
        } else {
            language = lang;
        }
    }

    /**
     * Hook for subclasses, called once all listeners are attached.
     */
    protected void onViewsReady() {

    }

    protected void initAdapter() {
    }

    protected void initTitle() {
    }

    /**
     * The detector's listener gets this activity both as context and as target, and the container
     * feeds touches to the detector.
     */
    private void initGestures() {
        gestureDetector = new GestureDetector(this, new ActivityFinisher(this, this));
        gestureLayout.setGestureDetector(gestureDetector);
    }

    /**
     * Header views are added in order, title bar first and then hit count, so list positions 0 and
     * 1 are always headers and results start at position 2. The footer's "more" button and loading
     * row start hidden. When ChannelConstants.filterEnabled is false, the filter entry stays
     * hidden.
     */
    protected void initViews() {
        gestureLayout = (GestureRelativeLayout) this.findViewById(R.id.grlContainer);
        listView = (ListView) this.findViewById(R.id.lvContent);
        waitView = this.findViewById(R.id.pbWait);
        maskView = (ImageView) this.findViewById(R.id.ivTransBlack);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
        moreLoadingLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
        moreButton = (Button) footerView.findViewById(R.id.btnMore);
        listView.addFooterView(footerView);
        moreButton.setVisibility(View.GONE);
        moreLoadingLayout.setVisibility(View.GONE);
        listView.setFooterDividersEnabled(false);

        headerView = LayoutInflater.from(this).inflate(R.layout.search_results_top_header_view, listView,
                false);
        titleView = (TextView) headerView.findViewById(R.id.tvTitle);
        searchLayout = (RelativeLayout) headerView.findViewById(R.id.rlSearch);
        filterLayout = (RelativeLayout) headerView.findViewById(R.id.rlFilter);
        listView.addHeaderView(headerView);
        if (!ChannelConstants.filterEnabled) {
            filterLayout.setVisibility(View.GONE);
        }

        hitCountHeaderView = LayoutInflater.from(this).inflate(
                R.layout.search_results_hitcount_header_view, listView, false);
        hitCountLayout = (RelativeLayout) hitCountHeaderView.findViewById(R.id.rlCount);
        hitCountText = (TextView) hitCountHeaderView.findViewById(R.id.tvCount);
        hitCountLayout.setVisibility(View.GONE);
        listView.addHeaderView(hitCountHeaderView);
        listView.setHeaderDividersEnabled(false);

        initFilterView();
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    /**
     * filterView is inflated without a parent and becomes the content of filterPopup. Each spinner
     * has the same id, R.id.spinner, so it is looked up inside its own container. Each spinner
     * shows its own list anchored to the window's decor view at the bottom.
     */
    private void initFilterView() {
        filterView = LayoutInflater.from(this).inflate(R.layout.search_filter_view, null);
        filterContainer = (LinearLayout) filterView.findViewById(R.id.llFilterView);
        secondSearchInput = (EditText) filterView.findViewById(R.id.etSecondSearch);
        allFieldLayout = filterView.findViewById(R.id.loAllField);
        allFieldSpinner = (MySpinner) allFieldLayout.findViewById(R.id.spinner);
        sortLayout = filterView.findViewById(R.id.vSort);
        sortSpinner = (MySpinner) sortLayout.findViewById(R.id.spinner);
        languageLayout = filterView.findViewById(R.id.vLanguage);
        languageSpinner = (MySpinner) languageLayout.findViewById(R.id.spinner);
        allFieldSpinner.setParentView(getWindow().getDecorView());
        sortSpinner.setParentView(getWindow().getDecorView());
        languageSpinner.setParentView(getWindow().getDecorView());
        allFieldSpinner.setPopGravity(Gravity.BOTTOM);
        sortSpinner.setPopGravity(Gravity.BOTTOM);
        languageSpinner.setPopGravity(Gravity.BOTTOM);
        allFieldSpinner.setOnShowPopupWindowListener(this);
        sortSpinner.setOnShowPopupWindowListener(this);
        languageSpinner.setOnShowPopupWindowListener(this);
        secondSearchLayout = (LinearLayout) filterView.findViewById(R.id.llSecondSearch);
    }

    /**
     * Cancellation only sets a flag on the old thread, so its work may still finish. loadMore
     * tells the new thread whether to append a page or replace the list.
     */
    protected void loadData(boolean loadMore) {
        if (searchTask != null) {
            searchTask.setCancelled(true);
        }
        searchTask = new ResultLoadThread(this, loadMore);
        searchTask.start();
    }

    private ImageLoader libraryCache = ImageLoader.getInstance();

    /**
     * Every map must hold a SearchResultInfo under "resultInfo". A cover is downloaded from
     * getCoverUrl when there is no cache path, the file is missing, or a synchronous decode of the
     * cached file yields null. Thanks to short-circuiting, the decode only runs when the file
     * exists. CoverSaveListener receives the target path.
     */
    void prefetchCovers(ArrayList<Map<String, Object>> newList) {
        if (newList != null) {
            for (Map<String, Object> map : newList) {
                SearchResultInfo info = (SearchResultInfo) map.get("resultInfo");
                String cachePath = CachePathUtils.getCoverPath(info.getDxid());
                if (StringUtils.isEmpty(cachePath)
                        || !new File(cachePath).exists() || libraryCache.loadImageSync(Uri.fromFile(new File(cachePath)).toString()) == null) {
                    libraryCache.loadImage(info.getCoverUrl(), new CoverSaveListener(this, cachePath));
                }
            }
        }
    }

    /**
     * Default returns an empty page; subclasses override this to fetch page pageIndex and set
     * totalCount.
     */
    protected ArrayList<Map<String, Object>> createResultList() {
        return new ArrayList<Map<String, Object>>();
    }

    /**
     * Subtracts the two header rows, so list position 2 maps to resultList index 0.
     */
    protected int getSelectedPosition() {
        return selectedPosition - 2;
    }

    /**
     * With no detail URL, a user without a bound email must first pass checkAccount for the dxid:
     * number 0 posts the label as an error and stops. A URL is then requested by documentId, and
     * an empty reply posts "no result". The detail request reports its outcome as a number: 0 or 1
     * post the label as message 5, and anything else posts it as an error. The network calls run
     * on the calling thread.
     */
    protected void loadDetail(String detailUrl, String dxid, String documentId, String verifyCode) {
        boolean refetch = false;
        if (StringUtils.isEmpty(detailUrl)) {
            if (StringUtils.isEmpty(AccountManager.getInstance().getEmail())) {
                NumberLabel numberLabel = AccountManager.getInstance().checkAccount(new Object[]{dxid});
                if (numberLabel.getNumber() == 0) {
                    handler.obtainMessage(ResultsHandler.MSG_SEARCH_SUCCESS_BUT_ERROR, numberLabel.getLabel()).sendToTarget();
                    return;
                }
            }
            detailUrl = ScholarshipApi.requestDetailUrl(documentId, true);
            if (StringUtils.isEmpty(detailUrl)) {
                handler.obtainMessage(ResultsHandler.MSG_SEARCH_NO_RESULT).sendToTarget();
                return;
            } else {
                refetch = true;
            }
        }
        // A URL not already on the detail host keeps only the text after its first "&", then gains
        // the verify code and is sent to DETAIL_URL.
        String requestUrl = detailUrl;
        if (!detailUrl.contains(ScholarshipUrls.DETAIL_URL)) {
            // If there is no "&", indexOf gives -1 and the whole URL is kept. For example,
            // "p?id=1&k=2" gives "k=2&mf.verifycode=" followed by the code.
            String query = detailUrl.substring(detailUrl.indexOf("&") + 1);
            query += "&mf.verifycode=" + verifyCode;
            requestUrl = ScholarshipUrls.DETAIL_URL + query;
        }
        NumberLabel result = ScholarshipApi.requestDetail(requestUrl);
        int state = result.getNumber();
        if (state == 0 || state == 1) {
            handler.obtainMessage(5, result.getLabel()).sendToTarget();
        } else {
            handler.obtainMessage(ResultsHandler.MSG_SEARCH_SUCCESS_BUT_ERROR, result.getLabel()).sendToTarget();
        }
        // A freshly requested URL is cached on the selected item so the next open skips the
        // request and sends its own verify code. This relies on selectedPosition still pointing at
        // the same row.
        if (refetch && !StringUtils.isEmpty(detailUrl)) {
            ((SearchResultInfo) resultList.get(getSelectedPosition()).get("resultInfo")).setFirstUrl(detailUrl);
        }
    }

    /**
     * Hook called by onItemClick with the tapped row's info.
     */
    protected void openResult(SearchResultInfo info) {
    }

    void showMessageDialog(String msg) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok_button, null);
        builder.show();
    }

    /**
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatisticsLogger.onPause(this);
    }

    /**
     * Because the check is on an empty list, this starts the first page on launch and also retries
     * every time the user returns to a screen with no results.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resultList.isEmpty()) {
            loadData(false);
        }
        StatisticsLogger.onResume(this);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlSearch) {
            Intent intent = new Intent(this, SearchChannelActivity.class);
            intent.putExtra("channel", channel);
            intent.putExtra("language", language);
            intent.putExtra("searchKeyWord", searchKeyword);
            startActivityForResult(intent, searchRequestCode);
            overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        } else if (v.getId() == R.id.rlFilter) {
            showFilterPopup(v);
        } else if (v.getId() == R.id.llSecondSearch) {
            doSearch();
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Both the back arrow and the back key come through here, so every exit gets this slide
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
    }

    /**
     * Empty input only shows a toast. If GBK encoding throws, encodedKeyword keeps its previous
     * value and the search still runs.
     */
    private void doSearch() {
        String sk = secondSearchInput.getText().toString();
        if (sk == null || sk.equals("")) {
            ToastUtils.showToast(this, "请输入搜索内容");
        } else {
            try {
                encodedKeyword = URLEncoder.encode(sk, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            searchNewKeyword();
        }
    }

    protected void searchNewKeyword() {
        searchState = stateNewSearch;
        resetSearch();
    }

    /**
     * Paging restarts at page 1 and the footer is hidden before the new load; no "load more" starts
     * until the new first page has landed and set loadingMore again.
     */
    protected void resetSearch() {
        pageIndex = 1;
        loadingMore = true;
        if (listView.getFooterViewsCount() > 0) {
            footerView.setVisibility(View.GONE);
            listView.setFooterDividersEnabled(false);
        }
        loadData(false);
        filterPopup.dismiss();
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        if (position == 0 || position == 1) {
            return;
        }
        if (resultList == null || position > resultList.size() + 1) {
            return;
        }
        SearchResultInfo info = (SearchResultInfo) resultList.get(position - 2).get("resultInfo");
        openResult(info);
    }

    /**
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView,
     * int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (totalItemCount > 3) {
            if (totalItemCount == firstVisibleItem + visibleItemCount) {
                // loadingMore keeps repeated onScroll calls at the list end from queueing more
                // than one load-more message, or one while a new first page loads.
                if (!loadingMore) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        loadingMore = true;
                        footerView.setVisibility(View.VISIBLE);
                        moreLoadingLayout.setVisibility(View.VISIBLE);
                        listView.setFooterDividersEnabled(true);
                        handler.obtainMessage(ResultsHandler.MSG_LOAD_NEXT_PAGE).sendToTarget();
                    } else {
                        ToastUtils.showNoNetworkToast(this);
                    }
                }
            }
        }
    }

    /**
     * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView,
     * int)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * The popup is built only once, so initSpinners also runs only once. It is focusable, so the
     * second-search box can take input. It gets a background drawable and is outside-touchable, so
     * a tap outside closes it. It drops 10 pixels below the anchor while the mask fades in.
     */
    private void showFilterPopup(View v) {
        animateMask(true);
        if (filterPopup == null) {
            filterPopup = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setBackgroundDrawable(new ColorDrawable());
            filterPopup.setOutsideTouchable(true);
            filterPopup.setAnimationStyle(R.style.popupwindow_anmation);
            initSpinners();
            filterPopup.setOnDismissListener(new PopupDismissListener(this));
        }
        filterPopup.showAsDropDown(v, 0, 10);
        Logger.debug(logTag, " show as drop down");
    }

    protected void initSpinners() {
    }

    /**
     * A cached adapter is reused for the same string-array id; otherwise createSpinnerAdapter
     * builds one.
     */
    protected void setSpinnerAdapter(MySpinner spinner, int stringArrayId) {
        BaseAdapter adapter = spinnerAdapters.get(stringArrayId);
        if (adapter == null) {
            adapter = createSpinnerAdapter(stringArrayId);
        }
        spinner.setAdapter(adapter);
    }

    protected BaseAdapter createSpinnerAdapter(int stringArrayId) {
        String[] data = getResources().getStringArray(stringArrayId);
        return new CheckedItemAdapter(this, data);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // The InputMethodManager is looked up on first use and kept in the field below.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(secondSearchInput.getWindowToken(), 0);
    }

    protected InputMethodManager inputMethodManager;

    /**
     * Fades the mask in or out over 200 ms; a listener runs when the fade ends.
     */
    void animateMask(boolean show) {
        if (show) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new ShowOnAnimationEnd(this));
            maskView.startAnimation(alphaAnimation);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new HideOnAnimationEnd(this));
            maskView.startAnimation(alphaAnimation);
        }
    }

    /**
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == searchRequestCode) {
            if (data != null) {
                if (data.getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }
        }
    }

    /**
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        }
        return false;

    }

    /**
     * 输入框文字发生变化后，按完成，开始搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            doSearch();
        }
        return true;
    }

    /**
     * Prefixes "#,all" before encoding, so "abc" becomes "%23%2Callabc". Returns "" if encoding
     * throws.
     */
    protected String encodeKeyword(String searchKeyword) {
        String result = "";
        try {
            result = URLEncoder.encode("#,all" + searchKeyword, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * @see com.gartetor.scholarship.widget.OnFinishListener#onFinish()
     */
    @Override
    public void onFinish() {
        hideKeyboard();
    }

    /**
     * A null or empty keyword counts as Chinese, so it gives language 0. Otherwise any single
     * character in the range U+4E00 to U+9FA5 is enough.
     */
    private boolean isChineseQuery(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        String regEx = "[\u4e00-\u9fa5]"; // 表示单个汉字
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(keyword);
        return m.find();
    }
}
