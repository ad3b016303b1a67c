/*
 * Shows one journal's issue catalog as swipeable pages of grids, with a row of dot indicators
 * beneath. onCreate reads the magid, title and language_chinese extras, formats the catalog URL
 * and calls showCatalog. showCatalog posts message code 3 to the CatalogHandler and starts a
 * CatalogLoadThread. refreshPages rebuilds the screen from the catalogs list: buildPages slices it
 * into grid pages, buildIndicators adds one dot per page, and a fresh ViewListPagerAdapter is
 * installed. The listener classes are handed this activity, and openCatalog turns one catalog
 * entry into a URL and opens SearchJournalCategoryActivity with the language choice.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.gartetor.util.NetworkUtil;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.WheelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class JourYearActivity extends BaseActivity {
	String baseUrl = "http://";
	String selectedYear = "";
	private CatalogLoadThread loadTask;
	CatalogHandler handler;
	ArrayList<JourCatalogInfo> catalogList;
	WheelView cityWheel;
	/**
	 * Number of catalog entries on each grid page; buildPages slices catalogs in steps of this
	 * size.
	 */
	protected int pageSize = 12;
	protected ArrayList<View> pageViews;
	protected ArrayList<ImageView> indicatorViews;
	private GridView gridView;

	public ViewListPagerAdapter pageAdapter;
	protected ArrayList<JourCatalogAdapter> gridAdapters;
	private View gridPageView;
	protected LinearLayout indicatorLayout;
	ViewPager viewPager;
	
	private TextView titleView;
	ProgressBar progressBar;

	CatalogListAdapterProvider listener;
	protected ArrayList<JourCatalogInfo> catalogs;
	GestureDetector gestureDetector;

	boolean gestureEnabled = true;
	private boolean languageChinese = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jour_catalog);
		
		bindViews();
		catalogList = new ArrayList<JourCatalogInfo>();
		catalogs = new ArrayList<JourCatalogInfo>();
		pageViews = new ArrayList<View>();
		gridAdapters = new ArrayList<JourCatalogAdapter>();
		indicatorViews = new ArrayList<ImageView>();
		cityWheel = (WheelView) findViewById(R.id.city);
		
		handler = new CatalogHandler(this);
		gestureDetector = new GestureDetector(this, new YearSwipeBackListener(this,this));
		
		final Intent intent = getIntent();
		final String magid = intent.getStringExtra("magid");
		final String title = intent.getStringExtra("title");
		languageChinese = intent.getBooleanExtra("language_chinese", true);
		String url = String.format(ScholarshipUrls.JOUR_CATALOG_URL, magid);
		if (url != null && !url.equals("")) {
			showCatalog(url,title);
			titleView.setText(title);
		}

		cityWheel.addScrollingListener(new YearWheelListener(this));

		viewPager.setOnPageChangeListener(new YearPageChangeListener(this));
		viewPager.setCurrentItem(0);
		viewPager.setOnTouchListener(new YearTouchListener(this));
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The event still reaches super.onTouchEvent whether or not the detector saw it, so
		// turning the gesture off does not swallow touches.
		if (gestureEnabled) {
			gestureDetector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Rebuilds pageViews and gridAdapters from catalogs, one inflated grid page per slice; an
	 * empty catalogs list leaves both lists empty.
	 */
	protected void buildPages() {
		pageViews.clear();
		gridAdapters.clear();
		ArrayList<JourCatalogInfo> dataList = null;
		// Example with 30 entries and pageSize 12: i runs 0, 12, 24 and the slices are 0-12, 12-24
		// and 24-30, giving pages of 12, 12 and 6. With exactly 24 entries the check at i = 12
		// fails (24 is not less than 24), and the else branch takes 12-24, which is the same
		// slice.
		for (int i = 0; i < catalogs.size(); i += pageSize) {
			if (i + pageSize < catalogs.size()) {
				dataList = new ArrayList<JourCatalogInfo>(catalogs.subList(i,
						i + pageSize));
			} else {
				dataList = new ArrayList<JourCatalogInfo>(catalogs.subList(i,
						catalogs.size()));
			}
			JourCatalogAdapter gridAdapter = null;
			if (gridView != null) {
				gridView.removeAllViewsInLayout();
			}
			gridPageView = LayoutInflater.from(this).inflate(R.layout.hotbook_page_item,null);
			gridView = (GridView) gridPageView.findViewById(R.id.gvHotBooks);
			gridAdapter = new JourCatalogAdapter(this, dataList,R.layout.magezine_qihao_item);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new CatalogItemClickListener(this));
			gridView.setOnItemLongClickListener(new CatalogItemLongClickListener(this));
			gridAdapters.add(gridAdapter);
			pageViews.add(gridPageView);
		}
	}

	public void openCatalog(JourCatalogInfo catalog) {
		// The trailing &Pages=1 is dropped before either branch runs; for example, an entry URL
		// ending in a=1&Pages=1 becomes a=1.
		String catalogUrl = catalog.getUrl().replace("&Pages=1", "");
		if(languageChinese) {
			// Chinese catalogs join the base scheme, the catalog path and the entry URL, then add
			// the account's unit id and an empty Pages parameter at the end.
			catalogUrl = baseUrl + ScholarshipUrls.JOUR_CATALOG_PATH +"/"+ catalogUrl + "&unitid=" + AccountManager.getInstance().getUnitId() + "&Pages=";
		} else {
			// Other languages rebuild the URL from the jourid and year query parameters of the
			// entry URL, plus the entry name.
			List<NameValuePair> params = NetworkUtil.parseParams(catalogUrl);
			String jourId = NetworkUtil.getParamValue(params, "jourid");
			String year = NetworkUtil.getParamValue(params, "year");
			String jourName = catalog.getName();
			try {
				// The name is percent-encoded as UTF-8; if encoding fails, the raw name is kept
				// and only the stack trace is printed.
				jourName = URLEncoder.encode(jourName, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			catalogUrl = String.format(ScholarshipUrls.JOUR_CATALOG_PARAM_URL, jourId, year, jourName);
		}

		Intent intent = new Intent(this, SearchJournalCategoryActivity.class);
		intent.putExtra("isBackToResource",false);
		intent.putExtra("url", catalogUrl);
		intent.putExtra("title", titleView.getText()+" > "+catalog.getName());
		intent.putExtra("language_chinese", languageChinese);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * buildPages must run before buildIndicators, because the dot row is sized from pageViews;
	 * every call installs a new pager adapter and returns the view to the first page.
	 */
	protected void refreshPages() {
		buildPages();
		buildIndicators();
		pageAdapter = new ViewListPagerAdapter(pageViews);
		viewPager.setAdapter(pageAdapter);
		pageAdapter.notifyDataSetChanged();
		for (JourCatalogAdapter adapter : gridAdapters) {
			adapter.notifyDataSetChanged();
		}
		viewPager.setCurrentItem(0);
	}

	protected void buildIndicators() {
		indicatorViews.clear();
		indicatorLayout.removeAllViews();
		ImageView imageView = null;
		for (int i = 0; i < pageViews.size(); i++) {
			imageView = new ImageView(this);
			// Each dot is 30 by 20 pixels and centred; the first starts white as the selected page
			// and the rest start black.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(30, 20));
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setVisibility(View.VISIBLE);
			indicatorViews.add(imageView);
			indicatorLayout.addView(imageView);
			if (i == 0) {
				imageView.setImageResource(R.drawable.guide_dot_white);
			} else {
				imageView.setImageResource(R.drawable.guide_dot_black);
			}
			
			imageView.setOnClickListener(new PageTabClickListener(this,i));
		}
		// With no pages, the dot row is taken out of the layout entirely.
		if(indicatorLayout.getChildCount() > 0) {
			indicatorLayout.setVisibility(View.VISIBLE);
		} else {
			indicatorLayout.setVisibility(View.GONE);
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		progressBar = (ProgressBar) findViewById(R.id.pbCateWait);
		viewPager = (ViewPager) findViewById(R.id.catapage);
		indicatorLayout = (LinearLayout) findViewById(R.id.llIndicators);
	}

	/**
	 * Both loaders replace loadTask with a new thread and start it, so the field holds only the
	 * most recent one; this form also passes the title and a load type.
	 */
	private void startLoading(String url, String title, String loadType) {
		loadTask = new CatalogLoadThread(this, url, title, loadType);
		loadTask.start();
	}

	void loadCatalog(String url) {
		loadTask = new CatalogLoadThread(this, url);
		loadTask.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the stored intent is swapped; the catalog loaded in onCreate is not reloaded for
		// the new extras.
		setIntent(intent);
	}

	protected void showCatalog(String url, String title) {
		handler.obtainMessage(3).sendToTarget();
		startLoading(url, title, "catalog");
	}

	
	protected void onStart() {
		super.onStart();
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

}
