/*
 * Shows a paged list of books fetched from a search or series URL and loads further pages as the
 * user scrolls near the end. BookListLoadCallback buffers each page's entries in pendingBooks and
 * then appends them to books. It also switches the wait bar and footer spinner, and it posts the
 * result to BookListHandler, which stores pageIndex and pageCount. A tapped row opens the detail
 * screen. A click routed through the adapter's click listener starts a BookDownloadTask; its
 * callback builds a shelf Book for BookDownloader, and ShelfDownloadListener reports that download
 * back. onCreateView must create the views before onActivityCreated wires the adapter; onDestroy
 * unregisters the receiver and cancels outstanding tasks.
 */
package com.gartetor.bookstore.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.bookshelf.imports.FileImporter;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.book.BookDownloader;
import com.chaoxing.util.BookFileUtils;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.task.BookDownloadTask;
import com.gartetor.bookstore.task.BookSearchTask;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StringUtils;
import com.google.inject.Inject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;

public class BookListFragment extends RoboFragment implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, BookInfoCallback {
	private View rootView;
	ListView listView;
	View footerView;
	View waitBar;
	RelativeLayout footerLoading;
	BookCategoryAdapter adapter;
	/**
	 * books backs the adapter; pendingBooks collects the entries of the page being loaded until
	 * the load finishes.
	 */
	List<BookInfo> books;
	List<BookInfo> pendingBooks;

	@Inject
	private BookDao bookDao;

	@Inject
	private SharedPreferences preferences;

	/**
	 * Refers only to the most recent shelf download; onDestroy uses its book's ssid to detach it
	 * from the downloader.
	 */
	ShelfDownloadListener downloadListener;

	private BookDownloader downloader;

	@Inject
	protected ShelfDao shelfDao;

	private BookSearchTask searchTask;

	/**
	 * When true, a fresh search that yields no books shows the search_null toast.
	 */
	boolean isSearch = false;

	private String searchUrl;
	private String keyWord;

	/**
	 * pageIndex is the 1-based page to request; pageCount comes from a first-page result and stops
	 * scroll loading once reached.
	 */
	int pageIndex = 1;
	int pageCount = 0;

	private int seriesId;

	/**
	 * Set while a search task runs, so onScroll does not start a second page load.
	 */
	boolean loadingMore = false;

	private List<BookDownloadTask> downloadTasks;

	private final int detailRequestCode = 64;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Hash of the last downloaded book's cover URL, written by BookDownloadCallback and used by
	 * importBook to locate the cached cover.
	 */
	int coverId;
	
	/**
	 * Listens for the com.superlib.opds.downloaded broadcast; it is registered in
	 * onActivityCreated and unregistered in onDestroy.
	 */
	private BroadcastReceiver downloadReceiver = new ShelfDownloadReceiver(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new BookListHandler(this);

	public BookListFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A seriesId of 0 or more makes searchBooks request the series; otherwise searchUrl is
		// filled with keyWord.
		if (getArguments() != null) {
			searchUrl = getArguments().getString("searchUrl");
			isSearch = getArguments().getBoolean("isSearch", false);
			keyWord =getArguments().getString("keyWord");
			seriesId = getArguments().getInt("seriesId", -1);
		}
		downloadTasks = new ArrayList<BookDownloadTask>();
		books = new ArrayList<BookInfo>();
		pendingBooks = new ArrayList<BookInfo>();
		adapter = new BookCategoryAdapter(getActivity(), books, shelfDao);
		adapter.setClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		// If both conditions hold, the second call cancels the first task, and both calls build
		// the series URL because seriesId is checked first.
		if (searchUrl != null && keyWord != null) {
			searchBooks(false);
		}
		if (seriesId > -1) {
			searchBooks(false);
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.superlib.opds.downloaded");
		getActivity().registerReceiver(downloadReceiver, intentFilter);

		// The downloader stays bound to the activity until onDestroy unbinds it.
		downloader = new BookDownloader();
		downloader.bind(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters from the container are not applied to
		// the root.
		rootView = inflater.inflate(R.layout.fragment_book_list, null);
		listView = (ListView) rootView.findViewById(R.id.contentLv);
		waitBar = rootView.findViewById(R.id.waitPressBar);
		footerView = inflater.inflate(R.layout.listview_footer_more, null);
		footerLoading = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		footerLoading.setVisibility(View.GONE);
		// The footer is added here, before onActivityCreated calls setAdapter.
		listView.addFooterView(footerView);
		waitBar.setVisibility(View.VISIBLE);
		listView.setFooterDividersEnabled(false);
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * A fresh search (append false) resets to page 1 and cancels any running task. An append keeps
	 * pageIndex, which loadNextPage has already advanced. Each call replaces searchTask with a new
	 * task.
	 */
	public void searchBooks(boolean append) {
		if (!append) {
			pageIndex = 1;
			if (searchTask != null && !searchTask.isCancelled()) {
				searchTask.cancel(true);
			}
		}
		searchTask = new BookSearchTask(
				new BookListLoadCallback(this, append));
		if (seriesId > -1) {
			searchTask.execute(buildSeriesUrl(seriesId));
		} else {
			searchTask.execute(buildSearchUrl(keyWord));
		}
	}

	/**
	 * searchUrl is a format string; with the pattern "%s/%d", keyWord "java" and pageIndex 2, the
	 * result is "java/2".
	 */
	private String buildSearchUrl(String query) {
		return String.format(searchUrl, query, pageIndex);
	}

	/**
	 * Same pattern with the series id first: for "%s/%d", seriesId 7 and page 1 give "7/1".
	 */
	private String buildSeriesUrl(int seriesId) {
		return String.format(searchUrl, seriesId, pageIndex);
	}

	/**
	 * pageIndex is advanced before the request, so the appended search fetches the following page.
	 */
	private void loadNextPage() {
		pageIndex++;
		footerView.setVisibility(View.VISIBLE);
		searchBooks(true);
	}

	/**
	 * A cover is downloaded only when its hashed cache path is non-empty and no file exists there;
	 * CoverSaveCallback then writes the bitmap to that path.
	 */
	void cacheCover(String coverUrl) {
		String cachePath = CachePathUtils.getCoverPath(String.valueOf(HashUtil
				.hash(coverUrl)));
		if (!StringUtils.isEmpty(cachePath)) {
			File coverFile = new File(cachePath);
			if (!coverFile.exists()) {
				imageLoader.loadImage(coverUrl, new CoverSaveCallback(this,
						cachePath));
			}
		}
	}

	@Override
	public void onDestroy() {
		// Broadcasts stop first, then the download listener is detached and the downloader
		// unbound, then the search and each running download task are cancelled.
		getActivity().unregisterReceiver(downloadReceiver);
		if (downloadListener != null) {
			String ssid = String.valueOf(downloadListener.book.ssid);
			downloader.removeListener(ssid, downloadListener);
		}
		downloader.unbind();
		if (searchTask != null && !searchTask.isCancelled()) {
			searchTask.cancel(true);
		}
		if (downloadTasks != null && downloadTasks.size() > 0) {
			for (BookDownloadTask task : downloadTasks) {
				if (task != null && !task.isCancelled()) {
					task.cancel(true);
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row sits after every book and opens nothing.
		if (position < books.size()) {
			openDetail(books.get(position));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Tests for the end of the list. For example, 20 rows in total with the first visible at
		// 12 and 8 visible gives 20-12-8 = 0, which is at most 1. The firstVisibleItem > 0 test
		// skips a list that has not been scrolled.
		if (totalItemCount > 1
				&& firstVisibleItem > 0
				&& Math.abs(totalItemCount - firstVisibleItem
						- visibleItemCount) <= 1) {// 滑動到底部
			// For example, on page 3 of 3 nothing more loads, and with no network or a load
			// already in flight nothing starts either.
			if (NetworkUtil.isNetworkAvailable(getActivity()) && !loadingMore && pageIndex < pageCount) {// 判断没有正在更新数据和有网络
				loadNextPage();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * The BookInfo travels as the "bookInfo" extra, and the activity starts with
	 * detailRequestCode.
	 */
	private void openDetail(BookInfo bookInfo) {
		Intent intent = new Intent(getActivity(), OpdsBookDetailActivity.class);
		intent.putExtra("bookInfo", bookInfo);
		startActivityForResult(intent, detailRequestCode);
		getActivity()
				.overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
	}

	/**
	 * The task id is the dxid when it is non-empty, otherwise the ssid. removeDownloadTask matches
	 * this same id later, and the download itself uses getBookPath.
	 */
	private void startDownload(BookInfo bookInfo) {
		final String path;
		if (!StringUtils.isEmpty(bookInfo.getDxid())) {
			path = bookInfo.getDxid();
		} else {
			path = bookInfo.getSsid();
		}
		BookDownloadTask task = new BookDownloadTask(path, new BookDownloadCallback(this, bookInfo, path));
		downloadTasks.add(task);
		task.execute(bookInfo.getBookPath());
	}

	/**
	 * Removes the last task whose id equals path; when none matches, curTask stays null and the
	 * list is left unchanged.
	 */
	void removeDownloadTask(String path) {
		BookDownloadTask curTask = null;
		for (BookDownloadTask task : downloadTasks) {
			if (task.getTaskId().equals(path)) {
				curTask = task;
			} else {
				continue;
			}
		}
		downloadTasks.remove(curTask);
	}

	/**
	 * Returns false and queues nothing for a blank ssid. Otherwise it sets classify from
	 * preferences and pdzUrl from path, replaces downloadListener and starts the shelf download.
	 */
	final boolean addToShelf(Book e, String path) {
		boolean bookAdded = false;
		if (!StringUtils.isBlank(e.ssid)) {
			e.classify = preferences.getString("classify", null);
			e.pdzUrl = path;
			bookAdded = true;
			downloadListener = new ShelfDownloadListener(this, e);
			downloader.download(e, shelfDao, downloadListener);
		}
		return bookAdded;
	}

	/**
	 * The positive button opens the bookshelf through GoToShelfClickListener; the negative button
	 * only dismisses the dialog.
	 */
	void showAddedDialog(int message) {
		AlertDialogBuilder adb = new AlertDialogBuilder(getActivity());
		adb.setMessage(message)
				.setPositiveButton(R.string.goto_bookshelf, new GoToShelfClickListener(this))
				.setNegativeButton(R.string.i_know, null).show();
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing shelf activity in the task and finishes the
	 * activities above it.
	 */
	final void openShelf() {
		Intent intent = new Intent(getActivity(), BookShelf.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onBookItemClick(BookInfo bookInfo) {
		startDownload(bookInfo);
	}

	/**
	 * Copies the cached cover for coverId to the book's cover file only when that file is missing
	 * and the cached cover exists; mkdir creates only the last missing directory level.
	 */
	final void importBook(String path) {
		String cachePath = CachePathUtils.getCoverPath(String.valueOf(coverId));
		File zip = BookFileUtils.getCoverFile(path);
		File coverFile = new File(cachePath);
		if (!zip.getParentFile().exists()) {
			zip.getParentFile().mkdir();
		}
		if (!zip.exists() && coverFile.exists()) {
			FileImporter importer = new FileImporter();
			importer.importFile(coverFile, zip.getParentFile(), zip.getName());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
