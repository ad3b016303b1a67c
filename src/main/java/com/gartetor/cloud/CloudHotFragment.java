/*
 * Shows a paged list of hot cloud files, 20 per page, with pull-to-refresh, load-more paging and a
 * search button. onCreateView binds the views and creates the adapter over a fresh list. It then
 * hands that same list and adapter to a CloudFileListLoader, which fills them and reports back
 * through onLoadFinished. Tapping a row opens CloudFileActivity for that file as a disk. Search
 * results delivered to onActivityResult are passed on to SearchLauncher.
 */
package com.gartetor.cloud;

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
import com.gartetor.bookstore.BookStoreApi;
import com.gartetor.cloud.search.SearchLauncher;
import com.gartetor.widget.LoadNextPageListener;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CloudHotFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, CloudLoadListener, LoadNextPageListener, RefreshListener {

	private PullToRefreshAndLoadListView listView;
	private TextView titleView;
	private Button backButton;
	private ImageView doneButton;
	private View waitView;
	private List<CloudFile> files;
	private CloudFileAdapter2 adapter;
	private CloudFileListLoader presenter;
	private SearchLauncher searchHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(getLayoutId("cloud_list"), null);
		bindViews(contentView);

		// Needs doneButton to be bound already, so this must come after bindViews.
		searchHelper = new SearchLauncher(this, doneButton);

		presenter = new CloudFileListLoader();
		// The loader fills the shared list and adapter created in bindViews; called earlier, it
		// would receive nulls.
		presenter.setFiles(files);
		presenter.setAdapter(adapter);
		presenter.setLoadingView(waitView);
		presenter.setLoadListener(this);

		// The first load asks for page 1 with 20 items, the same request that onRefresh sends.
		String url = BookStoreApi.getHotList(1, 20);
		presenter.loadFiles(url);

		return contentView;
	}

	public void bindViews(View view) {
		listView = (PullToRefreshAndLoadListView) findView(view, getViewId("lvContent"));
		backButton = (Button) findView(view, getViewId("btnBack"));
		doneButton = (ImageView) findView(view, getViewId("btnDone"));
		titleView = (TextView) findView(view, getViewId("tvTitle"));
		waitView = findView(view, getViewId("pbWait"));

		files = new ArrayList<>();
		adapter = new CloudFileAdapter2(getActivity(), files);
		listView.addHeader();
		listView.setOnRefreshListener(this);
		listView.setLoadNextPageListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		titleView.setText(getStringId("cloud_hot"));

		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		doneButton.setImageResource(getDrawableId("iv_search_bg"));
		doneButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows; with one header, position 1 maps to index 0. Taps on a
		// header or footer fall outside 0..size-1 and are ignored.
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= files.size()) {
			return;
		}
		CloudFile file = files.get(index);
		Intent intent = new Intent(getActivity(), CloudFileActivity.class);
		intent.putExtra("disk", file);
		// Flagged as a disk, so no "diskId" extra is sent with it.
		intent.putExtra("isDisk", true);
		startActivity(intent);
		getActivity().overridePendingTransition(getAnimId("slide_in_right"), getAnimId("scale_out_left"));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		searchHelper.handleSearchResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoadFinished() {
		// A load can finish after the fragment has gone, and in that case no view is touched.
		if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
			return;
		}
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingNextPage()) {
			listView.updateState();
		}
		// The footer's load-more state follows the loader's own count of remaining pages.
		listView.setHasMoreData(presenter.hasMorePages());
	}

	@Override
	public void onRefresh() {
		String url = BookStoreApi.getHotList(1, 20);
		presenter.loadFiles(url);
	}

	@Override
	public void onLoadNextPage() {
		// Unlike the folder list, the footer state here is left to onLoadFinished.
		final int page = presenter.getPageResult().getPage() + 1;
		String url = BookStoreApi.getHotList(page, 20);
		presenter.loadNextPage(url);
	}

}
