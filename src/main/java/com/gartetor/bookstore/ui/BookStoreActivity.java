/*
 * Main store screen. It adds three fragments: a recommendation list, a second book list and a
 * catalog-source list. It also stays bound to the bookshelf service for its lifetime and routes
 * item taps to the detail or search screens. Callers reach it through the listener interfaces it
 * implements: openBook and onBookAdded open an item, openCategory opens a category search, and
 * showProgress drives the shared loading overlay. refresh and onLoaded hide that overlay only once
 * both have run, in either order, tracked by topReady and bottomReady.
 */
package com.gartetor.bookstore.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.bookshelf.BookShelfManager;
import com.chaoxing.core.BaseActivity;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.bookstore.BookStoreUrls;
import com.gartetor.bookstore.R;
import com.gartetor.bookstore.document.BookBase;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.document.SeriesEntry;
import com.gartetor.bookstore.document.SeriesInfo;

public class BookStoreActivity extends BaseActivity implements View.OnClickListener,
		ProgressListener, HotBookListener, HotBookListener2 {

	private TextView title = null;
	private ImageView btnUpload;
	private ImageView btnBack = null;

	private Context context = this;

	private View loadingView;
	private TextView loadingText;
	// 服务监听器
	private BookStoreServiceConnection shelfListener;
	private OpdsLibraryFragment opdsLibraryFragment;
	/**
	 * Set to true by refresh and by onLoaded respectively, and reset in onCreate so a new instance
	 * waits for both callbacks again.
	 */
	private boolean topReady;
	private boolean bottomReady;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_store);
		initViews();
		topReady = false;
		bottomReady = false;
		
		// The connection object is kept so that onDestroy can unbind this same binding.
		shelfListener = new BookStoreServiceConnection(this);
		BookShelfManager.getInstance().bindService(this, shelfListener);

		// On a fresh start the three fragments are added here. After recreation the fragment
		// manager restores them, so only the catalog fragment reference is looked up again, for
		// use in onBackPressed.
		if (savedInstanceState == null) {
			addRecommendFragment();
			addBookListFragment();
			addOpdsFragment();
		} else {
			opdsLibraryFragment = (OpdsLibraryFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_opdsLibrary);
		}
	}

	private void initViews() {
		btnBack = (ImageView) findViewById(R.id.btnBack);
		btnUpload = (ImageView) findViewById(R.id.btnUpload);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.shucheng);
		btnUpload.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		btnUpload.setOnClickListener(this);

		loadingView = findViewById(R.id.pbContentWait);
		loadingText = (TextView) findViewById(R.id.tvLoading);
		loadingText.setText(R.string.loading_data_please_wait);
	}

	private void addRecommendFragment() {
		HotBookListFragment fragment = HotBookListFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_recoment, fragment).commit();

	}

	private void addBookListFragment() {
		HotBookListFragment2 fragment = HotBookListFragment2.newInstance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_bookList, fragment).commit();
	}

	private void addOpdsFragment() {
		opdsLibraryFragment = OpdsLibraryFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_opdsLibrary, opdsLibraryFragment).commit();
	}

	/**
	 * Opens the search results screen with the series search path, the entry's title and its
	 * seriesId. openCategory sends the same extra keys but with the category search path.
	 */
	private void openSeries(SeriesEntry entry) {
		Intent intent = new Intent(context, SearchOpdsResultActivity.class);
		intent.putExtra("searchPath",
				BookStoreUrls.seriesSearchPath);
		intent.putExtra("title", entry.getTitle());
		intent.putExtra("seriesId", entry.seriesId);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	/**
	 * Dispatches on the runtime type: a BookInfo goes to the detail screen and a SeriesEntry to
	 * the series search. null and any other BookBase subclass are ignored.
	 */
	public void openBookItem(BookBase bookbase) {
		if (null != bookbase) {
			if (bookbase instanceof BookInfo) {
				BookInfo bookInfo = (BookInfo) bookbase;
				openBookDetail(bookInfo);
			} else if (bookbase instanceof SeriesEntry) {
				SeriesEntry entry = (SeriesEntry) bookbase;
				openSeries(entry);
			}
		}
	}

	/**
	 * BookInfo is Parcelable, so the whole object travels in the intent under
	 * OpdsBookDetailActivity.bookInfoKey, the same key that screen reads back.
	 */
	private void openBookDetail(BookInfo bookInfo) {
		Intent intent = new Intent(context, OpdsBookDetailActivity.class);
		intent.putExtra("type", 4);
		intent.putExtra(OpdsBookDetailActivity.bookInfoKey, bookInfo);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
		} else if (id == R.id.btnUpload) {
			// The upload starts only when startLoginIfNeeded returns false. 992 is the request
			// code handed to that call.
			if (!BookShelfManager.getInstance().startLoginIfNeeded(this, 992)) {
				Intent intent = new Intent();
				intent.putExtra("uploadType", UploadFileInfo.DEFAULT_TYPE);
				BookShelfManager.getInstance().startUpload(this, intent);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// While the catalog fragment reports that it is editing, back is passed to that fragment
		// instead of closing the screen.
		if (opdsLibraryFragment != null && opdsLibraryFragment.isEditing()) {
			opdsLibraryFragment.handleBack();
		} else {
			finish();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// Setting the field to null after unbinding records that the binding has been released.
		if (shelfListener != null) {
			BookShelfManager.getInstance().unbindService(this, shelfListener);
			shelfListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void openBook(BookBase book) {
		openBookItem(book);
	}

	@Override
	public void openCategory(SeriesInfo category) {
		if (null != category) {
			Intent intent = new Intent(context, SearchOpdsResultActivity.class);
			intent.putExtra("searchPath",
					BookStoreUrls.categorySearchPath);
			intent.putExtra("title",
					category.seriesTitle);
			intent.putExtra("seriesId",
					category.seriesId);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		}
	}

	@Override
	public void refresh() {
		topReady = true;
		if (bottomReady) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void showProgress(boolean show, String msg) {
		if (show) {
			loadingText.setText(msg);
			loadingView.setVisibility(View.VISIBLE);
			// bringToFront raises the overlay above its sibling views so it is not drawn behind
			// them.
			loadingView.bringToFront();
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBookAdded(BookBase book) {
		openBookItem(book);
	}

	@Override
	public void onLoaded() {
		bottomReady = true;
		if (topReady) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
