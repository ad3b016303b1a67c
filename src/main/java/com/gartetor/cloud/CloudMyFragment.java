/*
 * Shows the signed-in user's own cloud files in a swipe list, with a title-bar menu popup,
 * pull-to-refresh, paging by 20, and deletion from a row. onCreate binds a downloader and loads or
 * creates a locally stored CloudFile record keyed by the user. It also requests the user's home
 * info and registers an UploadReceiver; onDestroy unbinds the downloader and unregisters the
 * receiver. A delete travels from a row through FileDeleteAdapterListener to onDelete, which runs
 * loader 1, and DeleteFileLoaderCallbacks applies the result to the list. Several fields are
 * package-visible because helper classes read and change them directly.
 */
package com.gartetor.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.book.BookDownloader;
import com.gartetor.bookstore.BookStoreApi;
import com.gartetor.bookstore.R;
import com.gartetor.cloud.dao.CloudDiskManager;
import com.gartetor.ui.TabViewAnimator;
import com.gartetor.widget.LoadNextPageListener;
import com.gartetor.widget.LoadingDialog;
import com.gartetor.widget.RefreshListener;
import com.gartetor.widget.SwipeListView;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class CloudMyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		CloudLoadListener, FileDeleteCallback, LoadNextPageListener, RefreshListener {

	SwipeListView listView;
	private Button backButton;
	private ImageView menuButton;
	TextView titleView;
	private View titleBar;
	private View waitView;
	private View popupBackground;

	CloudMenuWindow menuPopup;

	List<CloudFile> files;
	CloudFileAdapter adapter;
	private CloudFileListLoader presenter;
	@Inject
	private BookDao bookDao;
	CloudFile deletingFile;
	private View noDataView;
	private BookDownloader downloadHelper;
	private CloudBookSaver bookShelfOpener;
	CloudDiskManager cloudDiskManager;
	CloudFile myFile;
	LoadingDialog progressDialog;
	LoaderManager loaderManager;
	private UploadReceiver uploadReceiver;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Captured here so that onDelete and DeleteFileLoaderCallbacks can reach the loader
		// manager.
		loaderManager = getLoaderManager();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadHelper = new BookDownloader();
		downloadHelper.bind(getActivity());
		// onCreate runs before onCreateView, so this saver exists by the time bindViews hands it
		// to the adapter.
		bookShelfOpener = new CloudBookSaver(getActivity(), downloadHelper);

		cloudDiskManager = CloudDiskManager.getInstance(getActivity());
		String uid = CloudRequestHelper.buildUserKey(getActivity());
		// On the first visit no record is stored, so one is created with the user key as its disk
		// id and saved; UserInfoTask updates it later.
		myFile = cloudDiskManager.getCloudFile(uid);
		if (myFile == null) {
			myFile = new CloudFile();
			myFile.setDiskId(uid);
			cloudDiskManager.save(myFile);
		}
		loadUserInfo();
		uploadReceiver = new UploadReceiver(this);
		IntentFilter intentFilter = new IntentFilter(UploadReceiver.ACTION_UPLOAD_SUCCESS);
		// Registered on the activity here and unregistered in onDestroy.
		getActivity().registerReceiver(uploadReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(getLayoutId("cloud_my"), null);
		bindViews(contentView);

		// A name stored from an earlier visit replaces the default title that bindViews just set.
		if (!TextUtils.isEmpty(myFile.getName())) {
			titleView.setText(myFile.getName());
		}
		popupBackground = inflater.inflate(getLayoutId("trans_black_view_blow_top"), null);
		menuPopup = new CloudMenuWindow(getActivity());
		menuPopup.setCloudFile(myFile);
		menuPopup.setOnDismissListener(new MyMenuDismissListener(this));
		menuPopup.setListener(new UserInfoUpdateListener(this));

		presenter = new CloudFileListLoader();
		// The list and adapter passed here were created in bindViews just above.
		presenter.setFiles(files);
		presenter.setAdapter(adapter);
		presenter.setLoadingView(waitView);
		presenter.setLoadListener(this);

		String url = BookStoreApi.getMyFileList("", "", 1, 20);
		presenter.loadFiles(url);

		return contentView;
	}

	public void bindViews(View view) {
		titleBar = findView(view, getViewId("titleBar"));
		listView = (SwipeListView) findView(view, getViewId("lvContent"));
		backButton = (Button) findView(view, getViewId("btnBack"));
		menuButton = (ImageView) findView(view, getViewId("btnDone"));
		titleView = (TextView) findView(view, getViewId("tvTitle"));
		waitView = findView(view, getViewId("pbWait"));
		noDataView = findView(view, getViewId("vNoData"));

		files = new ArrayList<>();
		adapter = new CloudFileAdapter(getActivity(), files);
		adapter.setBookShelfOpener(bookShelfOpener);
		adapter.setBookDao(bookDao);
		adapter.setDeleteCallback(this);
		listView.setMode(SwipeListView.MODE_RIGHT);
		listView.addHeader();
		listView.setOnRefreshListener(this);
		listView.setLoadNextPageListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		titleView.setText(getStringId("cloud_my"));

		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		menuButton.setImageResource(getDrawableId("cloud_my_menu"));
		menuButton.setVisibility(View.VISIBLE);
		menuButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			getActivity().finish();
		} else if (v.equals(menuButton)) {
			// The button toggles the popup; MyMenuDismissListener hides the background again when
			// the popup closes.
			if (menuPopup.isShowing()) {
				menuPopup.dismiss();
			} else {
				setPopupBackgroundVisible(true);
				menuPopup.showAsDropDown(titleBar);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - listView.getHeaderViewsCount();
		if (index < 0 || index >= files.size()) {
			return;
		}
		CloudFile file = files.get(index);
		if (file.isDir()) {
			Intent intent = new Intent(getActivity(), CloudFileActivity.class);
			intent.putExtra("disk", file);
			intent.putExtra("isDisk", false);
			// Folders receive myFile's id as their disk id, and UserInfoTask may have replaced
			// that id with the server's value.
			intent.putExtra("diskId", myFile.getId());
			startActivity(intent);
			getActivity().overridePendingTransition(getAnimId("slide_in_right"), getAnimId("scale_out_left"));
		}
	}

	void setPopupBackgroundVisible(boolean isVisible) {
		// Only a TabViewAnimator can fade the background; otherwise nothing is shown.
		if (getActivity() instanceof TabViewAnimator) {
			TabViewAnimator activity = (TabViewAnimator) getActivity();
			if (isVisible) {
				activity.showView(popupBackground, getAnimId("alpha_in"));
			} else {
				activity.hideView(popupBackground, getAnimId("alpha_out"));
			}
		}
	}

	@Override
	public void onLoadFinished() {
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		if (listView.isLoadingNextPage()) {
			listView.updateState();
		}
		listView.setHasMoreData(presenter.hasMorePages());
		// The empty-state view is chosen again after every load, from whether the list ended up
		// empty.
		if (files.isEmpty()) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Hidden while a refresh runs; onLoadFinished decides again once the load ends.
		if (noDataView.getVisibility() == View.VISIBLE) {
			noDataView.setVisibility(View.GONE);
		}
		String url = BookStoreApi.getMyFileList("", "", 1, 20);
		presenter.loadFiles(url);
	}

	@Override
	public void onLoadNextPage() {
		final int page = presenter.getPageResult().getPage() + 1;
		String url = BookStoreApi.getMyFileList("", "", page, 20);
		presenter.loadNextPage(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloadHelper.unbind();
		getActivity().unregisterReceiver(uploadReceiver);
	}

	private void loadUserInfo() {
	    CloudRequestHelper loader = new CloudRequestHelper();
	    UserInfoTask task = new UserInfoTask(this);
	    loader.requestHomeInfo(task);
	}

	@Override
	public void onDelete(CloudFile file) {
	    if (file != null) {
	        // Destroying loader 1 first makes initLoader build a new loader with this bundle,
	        // rather than reuse an existing loader with the same id.
	        loaderManager.destroyLoader(1);
	        // Remembered so that the result handler knows which row to remove.
	        deletingFile = file;
	        progressDialog = new LoadingDialog(getActivity(), R.style.customer_dialog);
	        progressDialog.setMessage("正在删除...");
	        // Not cancelable, so the dialog stays up until the result handler dismisses it.
	        progressDialog.setCancelable(false);
	        progressDialog.show();
	        String url = BookStoreApi.getDeleteUrl(file.getId());
	        Bundle bundle = new Bundle();
	        bundle.putString("url", url);
            loaderManager.initLoader(1, bundle, new DeleteFileLoaderCallbacks(this));
	    }
	}

}
