/*
 * Lists the categories of one catalog source, which arrives as the lib extra. It titles the screen
 * with the source name, starts a CategoryLoader on the source's catalog URL, and lets the adapter
 * and onItemClick share the same categories list. Tapping a category opens
 * BookCateDetailInfoActivity with the category name and this screen's own bookType, defaulting to
 * 1. The search button hands the source to the bookshelf manager's search. A running loader is
 * cancelled before a new one starts and again when the screen is destroyed.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelfManager;
import com.chaoxing.core.BaseActivity;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.OpdsLibraryInfo;
import com.gartetor.bookstore.document.RssCataInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BookStoreCategoryActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView categoryList;
	private OpdsLibraryInfo library;
	private TextView title;
	private ImageView btnBack;
	private ImageView btnSearch;
	View loadingView;
	CategoryListAdapter adapter;
	private com.gartetor.bookstore.task.CategoryLoader categoryLoader;
	List<RssCataInfo> categories;
	private GestureRelativeLayout contentLayout;
	private GestureDetector gestureDetector;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_source_category);
		initViews();
		initListeners();
		loadData();
	}

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		btnSearch.setVisibility(View.VISIBLE);
		categoryList = (ListView) findViewById(R.id.categoryListView);
		loadingView = findViewById(R.id.pbContentWait);
	}

	private void initListeners() {
		btnBack.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		categoryList.setOnItemClickListener(this);
		contentLayout = (GestureRelativeLayout) findViewById(R.id.libContentConter);
		gestureDetector = new GestureDetector(this,
				new CategoryCloseHandler(this, this));
		contentLayout.setGestureDetector(gestureDetector);
	}

	/**
	 * The list and adapter are set up before the extra is read, so the ListView has an adapter
	 * even when lib is missing. In that case the title is left unset and nothing loads.
	 */
	private void loadData() {
		categories = new ArrayList<RssCataInfo>();
		adapter = new CategoryListAdapter(this, categories);
		categoryList.setAdapter(adapter);
		library = (OpdsLibraryInfo) getIntent().getParcelableExtra("lib");
		if (library != null) {
			title.setText(library.getName());
			loadCategories(library.getCatalog());
		}
	}

	private void loadCategories(String url) {
		// A loader that is still running is cancelled first, so an earlier request does not keep
		// going alongside the new one.
		if (categoryLoader != null && !categoryLoader.isCancelled()) {
			categoryLoader.cancel(true);
		}
		categoryLoader = new com.gartetor.bookstore.task.CategoryLoader(
				new CategoryLoadCallback(this));
		categoryLoader.execute(new String[] { url });
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.btnSearch) {
			// Search needs the source, so without a lib extra the button does nothing. -1 is the
			// request code passed to startSearch.
			if (library != null) {
				Intent result = new Intent();
				result.putExtra("lib", library);
				BookShelfManager.getInstance().startSearch(context, result, -1);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loader so it does not keep working on behalf of a destroyed screen.
		if (categoryLoader != null && !categoryLoader.isCancelled()) {
			categoryLoader.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no network available, a toast is shown and no screen opens.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtils.showNoNetworkToast(context);
			return;
		}
		RssCataInfo info = categories.get(position);
		if (info != null) {
			Intent intent = new Intent(context,
					BookCateDetailInfoActivity.class);
			intent.putExtra("cataName", info.getName());
			// bookType is forwarded from this screen's own intent, with 1 as the default, so the
			// detail screen builds its URL from the same type.
			intent.putExtra("bookType",
					getIntent().getIntExtra("bookType", 1));
			this.startActivity(intent);
			this.overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		}
	}
}
