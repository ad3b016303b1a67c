/*
 * Shows hot-book series as stacked rows. After the activity is created it runs HotBookLoadTask,
 * whose callback clears the rows, calls renderCategory for each series as it arrives and asks the
 * host to refresh at the end. Each series becomes a header that holds one NewBookView per book,
 * followed by a one-pixel divider. Book and series clicks go to the host activity, which must
 * implement HotBookListener2, and the task is cancelled on destroy.
 */
package com.gartetor.bookstore.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.util.HashUtil;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookBase;
import com.gartetor.bookstore.document.SeriesInfo;
import com.gartetor.bookstore.task.HotBookLoadTask;
import com.gartetor.bookstore.view.NewBookView;
import com.gartetor.bookstore.view.OnBookClickListener;
import com.gartetor.bookstore.view.OnHotBookClickListener;
import com.gartetor.bookstore.view.TitleHorizonScrollView;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 热书列表
 */
public class HotBookListFragment2 extends BaseFragment implements OnBookClickListener, OnHotBookClickListener {

	/**
	 * Set from the host activity in onAttach. The cast throws if the activity does not implement
	 * the interface.
	 */
	HotBookListener2 listener;
	/**
	 * Holds the series already rendered; its size chooses the divider colour of the next header.
	 */
	List<SeriesInfo> hotBooks;
	LinearLayout container;
	private LayoutInflater inflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private HotBookLoadTask loadTask;

	public static HotBookListFragment2 newInstance() {
		HotBookListFragment2 fragment = new HotBookListFragment2();
		Bundle bundle = fragment.getArguments();
		if (bundle == null) {
			bundle = new Bundle();
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is created before the load starts because the load callback clears it and
		// appends to it.
		hotBooks = new ArrayList<SeriesInfo>();
		loadHotBooks();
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
		listener = (HotBookListener2) activity;
	}

	public void loadHotBooks() {
		loadTask = new HotBookLoadTask(new HotBookLoadCallback(this));
		loadTask.execute(new Void[]{});
	}

	void renderCategory(SeriesInfo sp) {

		// A series that arrives after the activity is gone, or before any view was created, is not
		// drawn.
		if (getActivity() == null || inflater == null) {
			return;
		}

		TitleHorizonScrollView headerView = (TitleHorizonScrollView) inflater.inflate(
				R.layout.book_store_listview, null);
		headerView.getTvTitle().setText(sp.seriesTitle);


		// Only the first two series get their own divider colours: size 0 gives yellow and size 1
		// gives green, and later series keep the layout default. This works because the callback
		// adds each series only after rendering it.
		if (hotBooks.size() == 0) {
			headerView.getLineDivider().setBackgroundColor(getResources().getColor(R.color.yellow_ed9f2f));
		} else if (hotBooks.size() == 1) {
			headerView.getLineDivider().setBackgroundColor(getResources().getColor(R.color.green_8dc033));
		}

		headerView.setHotBookInfo(sp);
		headerView.setListener(this);

		for (BookBase b : sp.books) {
			if (getActivity() != null) {
				NewBookView bookView = (NewBookView) inflater.inflate(
						R.layout.book_store_hot_book_item, null);

				headerView.getLlcontainer().addView(bookView);
				bookView.setOnBookViewClickListener(this);
				bookView.setBookInfo(b);

				// The cover cache file is named by a hash of the cover URL, and a download starts
				// only when that file is missing.
				String coverPath = CachePathUtils.getCoverPath(HashUtil.hash(b.getCoverUrl()) + "");
				if (!StringUtils.isEmpty(coverPath) && !new File(coverPath).exists()) {
					imageLoader.loadImage(b.getCoverUrl(),
							new HotBookCoverCallback2(this, bookView));
				}
			}
		}

		// The series summary serves as the icon's image URI. The cached copy at the derived path
		// is loaded synchronously first, and a download is started only if that returns null.
		String icon = sp.summary;
		if (StringUtils.isNotEmpty(icon)) {
			String iconPath = CachePathUtils.getCoverPath(icon);
			Bitmap bitmap = imageLoader.loadImageSync(iconPath);
			if (bitmap != null) {
				headerView.getBook_icon().setImageBitmap(bitmap);
			} else {
				imageLoader.loadImage(icon, new HotBookIconCallback2(this, iconPath, headerView));
			}
		}

		container.addView(headerView);

		// Each series is followed by a one-pixel grey line with 12 dp side margins, and the load
		// callback drops the last one.
		ImageView childView = new ImageView(getActivity());
		childView.setBackgroundResource(R.color.gray_b2b2b2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		params.setMargins(DisplayUtil.dpToPx(getActivity(), 12f), 0, DisplayUtil.dpToPx(getActivity(), 12f), 0);
		childView.setLayoutParams(params);
		container.addView(childView);
	}

	@Override
	public void onDestroy() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onBookClick(BookBase b) {
		if (listener != null && b != null) {
			listener.openBook(b);
		}
	}

	@Override
	public void onHotBookClick(SeriesInfo sp) {
		if (listener != null && sp != null) {
			listener.openCategory(sp);
		}
	}
}
