/*
 * Shows paged cloud search results for the keyword and searchType in its arguments. onCreateView
 * builds the list, picks an adapter by type through loadArguments, and starts a
 * CloudFileListLoader on page 1 with 20 items per page. The loader fills fileList, which each
 * adapter shares, and reports back through onLoadFinished. Pull-to-refresh reloads page 1, and
 * reaching the end requests the page after the loader's current one. Disk results open a
 * CloudFileActivity on tap, and the search icon starts a new search through SearchLauncher.
 */
package com.gartetor.cloud.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.book.DownloadServiceBinder;
import com.gartetor.bookstore.BookStoreApi;
import com.gartetor.cloud.CloudBookSaver;
import com.gartetor.cloud.CloudFile;
import com.gartetor.cloud.CloudFileActivity;
import com.gartetor.cloud.CloudFileAdapter;
import com.gartetor.cloud.CloudFileAdapter2;
import com.gartetor.cloud.CloudFileListLoader;
import com.gartetor.cloud.CloudLoadListener;
import com.gartetor.ui.BaseListAdapter;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadNextPageListener;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.RefreshListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, CloudLoadListener,
		RefreshListener, LoadNextPageListener {

	private Button backButton;
	private ImageView doneButton;
	private TextView titleView;

	private String keyword;
	private int searchType;

	private BaseListAdapter<CloudFile> adapter;
	private PullToRefreshAndLoadListView listView;

	/**
	 * The one list that the loader fills and every adapter displays; switching adapters keeps its
	 * contents.
	 */
	private List<CloudFile> fileList;

	private CloudFileListLoader dataLoader;

	private View waitView;

	@Inject
	private BookDao bookDao;

	private DownloadServiceBinder downloader;

	private CloudBookSaver downloadHelper;

	private SearchLauncher launcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The download service stays bound for the fragment's lifetime and is unbound in
		// onDestroy.
		downloader = new DownloadServiceBinder();
		downloader.bind(getActivity());
		downloadHelper = new CloudBookSaver(getActivity(), downloader);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId("cloud_list"), null);
		bindViews(view);

		// Passing this fragment makes results of a new search return to onActivityResult here.
		launcher = new SearchLauncher(this, doneButton);

		// Created before loadArguments because createAdapter hands this list to the adapter.
		fileList = new ArrayList<CloudFile>();

		listView.setHasMoreData(true);
		listView.setOnRefreshListener(this);
		listView.setLoadNextPageListener(this);
		listView.setOnItemClickListener(this);

		// dataLoader is still null at this point, so the adapter built here is attached to the
		// loader just below.
		loadArguments();

		dataLoader = new CloudFileListLoader();
		dataLoader.setFiles(fileList);
		dataLoader.setAdapter(adapter);
		dataLoader.setLoadingView(waitView);
		dataLoader.setLoadListener(this);

		// Page 1 with a page size of 20, the same values onRefresh uses.
		dataLoader.loadFiles(BookStoreApi.getCloudSearchUrl(keyword, searchType, 1, 20));
		return view;
	}

	public void bindViews(View root) {
		listView = (PullToRefreshAndLoadListView) findView(root,
				getViewId("lvContent"));
		backButton = (Button) findView(root, getViewId("btnBack"));
		doneButton = (ImageView) findView(root, getViewId("btnDone"));
		titleView = (TextView) findView(root, getViewId("tvTitle"));
		waitView = findView(root, getViewId("pbWait"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		doneButton.setImageResource(getDrawableId("iv_search_bg"));
		doneButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads when the hosting activity flagged a merged new intent, picking up the new
		// keyword and type.
		if (isNewIntent()) {
			loadArguments();
			onRefresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isNewIntent()) {
			loadArguments();
			onRefresh();
		}
	}

	/**
	 * Requires arguments to be present; a missing flag reads as false.
	 */
	private boolean isNewIntent() {
		return getArguments().getBoolean("newIntent");
	}

	/**
	 * The adapter is rebuilt on every call because the type can change. For example, going from 1
	 * to 2 swaps CloudFileAdapter for CloudFileAdapter2 over the same list.
	 */
	private void loadArguments() {
		keyword = getArguments().getString("keyword");
		searchType = getArguments().getInt("searchType", 1);
		titleView.setText(getString(getStringId("cloud_search_xxx_result"),
				keyword));
		adapter = createAdapter(searchType);
		listView.setAdapter(adapter);
		if (dataLoader != null) {
			dataLoader.setAdapter(adapter);
		}
	}

	/**
	 * Type 1 gets the file adapter with the book opener and dao; any other value gets
	 * CloudFileAdapter2.
	 */
	private BaseListAdapter<CloudFile> createAdapter(int searchType) {
		BaseListAdapter<CloudFile> adapter = null;
		if (searchType == 1) {
			CloudFileAdapter ad = new CloudFileAdapter(getActivity(), fileList);
			ad.setBookShelfOpener(downloadHelper);
			ad.setBookDao(bookDao);
			adapter = ad;
		} else {
			adapter = new CloudFileAdapter2(getActivity(), fileList);
		}
		return adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// only disk results open a file list; skip the list's header rows
		if (searchType == 2) {
			// List positions include header rows. For example, with one header, a tap at position
			// 3 opens fileList item 2.
			position -= listView.getHeaderViewsCount();
			if (position < 0 || position >= fileList.size()) {
				return;
			}
			CloudFile file = fileList.get(position);

			Intent intent = new Intent(getActivity(), CloudFileActivity.class);
			intent.putExtra("disk", file);
			intent.putExtra("isDisk", true);
			startActivity(intent);
			getActivity().overridePendingTransition(getAnimId("slide_in_right"),
					getAnimId("scale_out_left"));
		}

	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		launcher.handleSearchResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadFinished() {
		// The load can finish after the fragment has left its activity, so late callbacks are
		// dropped.
		if (getActivity() == null || getActivity().isFinishing()
				|| isDetached()) {
			return;
		}
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingNextPage()) {
			listView.updateState();
		}
		if (fileList.isEmpty()) {
			ToastUtils.showToast(getActivity(),
					getStringId("no_search_result_try_other_keyword"));
		}
		// The loader's page result decides whether scrolling to the end may request another page.
		listView.setHasMoreData(dataLoader.hasMorePages());
	}

	@Override
	public void onRefresh() {
		String url = BookStoreApi.getCloudSearchUrl(keyword, searchType, 1, 20);
		dataLoader.loadFiles(url);
	}

	@Override
	public void onLoadNextPage() {
		// Requests the page after the last one loaded; for example, after page 2 this asks for
		// page 3 with 20 items.
		int page = dataLoader.getPageResult().getPage();
		String url = BookStoreApi.getCloudSearchUrl(keyword, searchType, ++page, 20);
		dataLoader.loadNextPage(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloader.unbind();
	}
}
