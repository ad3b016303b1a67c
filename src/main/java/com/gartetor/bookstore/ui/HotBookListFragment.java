/*
 * Loads one hot-book series with HotBookTask and shows it as a titled horizontal strip of book
 * views inside the container layout. The fragment is the task's listener: onPreExecute clears the
 * container, and onPostExecute builds the strip from the SeriesInfo. It then tells the hosting
 * activity that loading ended, if that activity implements HotBookListener. Book covers and the
 * series icon come through the shared ImageLoader, and a network load starts only when no cached
 * copy is found. A book click reaches the activity only for a SeriesEntry.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.util.HashUtil;
import com.gartetor.task.TaskListener;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookBase;
import com.gartetor.bookstore.document.SeriesEntry;
import com.gartetor.bookstore.document.SeriesInfo;
import com.gartetor.bookstore.task.HotBookTask;
import com.gartetor.bookstore.view.OnBookClickListener;
import com.gartetor.bookstore.view.NewBookView;
import com.gartetor.bookstore.view.TitleHorizonScrollView;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HotBookListFragment extends BaseFragment implements
		OnBookClickListener, TaskListener {
	private LayoutInflater inflater;
	private List<BookBase> books;
	private HotBookTask hotBookTask;
	private LinearLayout container;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set in onAttach only when the activity implements HotBookListener; while it is null, the
	 * load and click notifications are skipped.
	 */
	private HotBookListener listener;

	/**
	 * A new fragment has no arguments yet, so an empty Bundle is attached.
	 */
	public static HotBookListFragment newInstance() {
		HotBookListFragment fragment = new HotBookListFragment();
		Bundle args = fragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		books = new ArrayList<BookBase>();
		// Loading starts after onCreateView has set inflater and container, which onPreExecute and
		// showHotBooks use.
		loadBooks();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotbook_list, null);
		this.inflater = inflater;
		this.container = (LinearLayout) view.findViewById(R.id.nContainer);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof HotBookListener) {
			listener = (HotBookListener) activity;
		}
	}

	public void loadBooks() {
		hotBookTask = new HotBookTask(this);
		hotBookTask.execute();
	}

	private void showHotBooks(SeriesInfo seriesInfo) {
		// The task can finish after the fragment is detached or before its view exists; the strip
		// is not built in either case.
		if(this.getActivity() == null || inflater == null){
			return;
		}
		TitleHorizonScrollView mTitleHorizonScrollView = (TitleHorizonScrollView) inflater
				.inflate(R.layout.book_store_listview, null);
		mTitleHorizonScrollView.getLineDivider().setBackgroundColor(
				getResources().getColor(R.color.red_eb1a1a));
		mTitleHorizonScrollView.getTvTitle().setText(seriesInfo.seriesTitle);
		mTitleHorizonScrollView.getBtnCheckMore().setVisibility(View.GONE);
		mTitleHorizonScrollView.setHotBookInfo(seriesInfo);
		List<BookBase> bookLists = seriesInfo.books;
		for (final BookBase book : bookLists) {
			// Books are skipped once the fragment has lost its activity partway through the loop.
			if(this.getActivity() == null){
				continue;
			}
			NewBookView bookView = (NewBookView) inflater.inflate(R.layout.recoment_book_item,
					null);
			int widthSpace = 184;
			int heightSpace = 72;
			bookView.setCoverSize(widthSpace, heightSpace);
			mTitleHorizonScrollView.getLlcontainer().addView(bookView);
			bookView.setBookInfo(book);
			bookView.setOnBookViewClickListener(this);
			// The cache key is the hash of the cover URL, the same key that
			// BookListFragment.cacheCover uses.
			String cachePath = CachePathUtils.getCoverPath(String.valueOf(HashUtil
					.hash(book.getCoverUrl())));
			// only download the cover when it is not cached yet
			if (!StringUtils.isEmpty(cachePath) && !new File(cachePath).exists()) {
				imageLoader.loadImage(book.getCoverUrl(),
						new HotBookCoverCallback(this, bookView));
			}
		}
		// seriesInfo.summary serves as the icon's URL and as its cache key. A cached file is
		// loaded synchronously; otherwise HotBookIconCallback loads the icon and saves it to that
		// path.
		if (StringUtils.isNotEmpty(seriesInfo.summary)) {
			String bookIconPath = CachePathUtils.getCoverPath(seriesInfo.summary);
			Bitmap bitmap = imageLoader.loadImageSync(bookIconPath);
			if (bitmap != null) {
				mTitleHorizonScrollView.getBook_icon().setImageBitmap(bitmap);
			} else {
				imageLoader.loadImage(seriesInfo.summary,
						new HotBookIconCallback(this, mTitleHorizonScrollView,
								bookIconPath));
			}
		}
		// Each completed load adds one strip, and onPreExecute clears the strips of earlier loads.
		container.addView(mTitleHorizonScrollView);
	}

	@Override
	public void onDestroy() {
		// A task that is still running is cancelled before the fragment is destroyed.
		if (hotBookTask != null && !hotBookTask.isCancelled()) {
			hotBookTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onPreExecute() {
		books.clear();
		container.removeAllViews();
	}

	@Override
	public void onUpdateProgress(Object value) {

	}

	@Override
	public void onPostExecute(Object result) {
		// A null result adds no strip, but the listener still receives onLoaded.
		SeriesInfo seriesInfo = (SeriesInfo) result;
		if (seriesInfo != null) {
			showHotBooks(seriesInfo);
		}
		if (listener != null) {
			listener.onLoaded();
		}
	}

	@Override
	public void onBookClick(BookBase book) {
		// Only SeriesEntry books are forwarded; clicks on other BookBase kinds are ignored.
		if (book instanceof SeriesEntry && listener != null) {
			listener.onBookAdded(book);
		}
	}
}
