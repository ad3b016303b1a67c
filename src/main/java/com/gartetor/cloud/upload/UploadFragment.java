/*
 * Lets the user pick local books for upload. onCreateView sets up the list and starts
 * ScanUploadFilesTask, whose UploadTaskCallback fills uploadFiles and refreshes the buttons when
 * the scan ends. Row taps toggle selection, and the header button selects or clears all rows. The
 * upload button sends each selected file to the upload service through UploadServiceConnection,
 * then opens UploadListActivity.
 */
package com.gartetor.cloud.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.core.ResourceUtil;
import com.chaoxing.dao.BookDao;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.cloud.data.UploadDao;
import com.gartetor.util.ToastUtils;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ListView listView;
	private Button backButton;
	private TextView titleView;
	private Button selectAllButton;
	private Button cancelButton;
	private Button uploadButton;

	/**
	 * Package-visible, like adapter and uploadFiles, so UploadTaskCallback can show the scan's
	 * progress and results.
	 */
	View progressView;

	UploadFileAdapter adapter;

	List<UploadFileInfo> uploadFiles;

	@Inject
	private ShelfDao shelfDao;

	@Inject
	private BookDao bookDao;

	private UploadDao uploadDao;
	private UploadServiceConnection uploader;

	/**
	 * The upload service is bound as soon as the fragment is created, so it is ready by the time
	 * the user presses upload, and unbound when the fragment is destroyed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uploadDao = UploadDao.getInstance(getActivity());
		uploader = new UploadServiceConnection();
		uploader.bind(getActivity());
	}

	@Override
	public void onDestroy() {
		uploader.unbind();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getLayoutId("cloud_upload_files"), null);
		bindViews(v);
		// uploadFiles and adapter are created before loadBooks because the scan's callback writes
		// into both.
		uploadFiles = new ArrayList<UploadFileInfo>();
		adapter = new UploadFileAdapter(this, getActivity(), uploadFiles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadBooks();
		return v;
	}

	public void bindViews(View v) {
		listView = (ListView) findView(v, getViewId("lvContent"));

		backButton = (Button) findView(v, getViewId("btnBack"));
		titleView = (TextView) findView(v, getViewId("tvTitle"));
		// The btnSubmit button serves as the select-all toggle, and btnDone is hidden below.
		selectAllButton = (Button) findView(v, getViewId("btnSubmit"));
		cancelButton = (Button) findView(v, getViewId("btnCancelUpload"));
		uploadButton = (Button) findView(v, getViewId("btnUpload"));
		findView(v, getViewId("btnDone")).setVisibility(View.GONE);
		progressView = findView(v, getViewId("pbWait"));

		titleView.setText(getStringId("cloud_upload_book"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		selectAllButton.setOnClickListener(this);
		selectAllButton.setText(getStringId("selectAll"));
		selectAllButton.setVisibility(View.VISIBLE);
		cancelButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and cancel both just finish the activity; select-all flips between selecting and
		// clearing every row.
		if (v.equals(backButton)) {
			getActivity().finish();
		} else if (v.equals(selectAllButton)) {
			if (adapter.isAllSelected()) {
				unselectAll();
			} else {
				selectAll();
			}
		} else if (v.equals(cancelButton)) {
			getActivity().finish();
		} else if (v.equals(uploadButton)) {
			uploadSelected();
		}
	}

	private void uploadSelected() {
		if (adapter.getSelectedPositions().size() == 0) {
			ToastUtils.showToast(
					getActivity(),
					getStringId("cloud_please_select_book_to_upload"));
		} else {
			// Selected positions are turned into file objects before any removal, since removing
			// from uploadFiles shifts the indices that the positions refer to.
			List<UploadFileInfo> selectedFiles = new ArrayList<UploadFileInfo>();
			for (int position : adapter.getSelectedPositions()) {
				selectedFiles.add(uploadFiles.get(position));
			}
			for (UploadFileInfo fileInfo : selectedFiles) {
				// An existing task for the same ssid is deleted so that addTask starts a fresh
				// one.
				if (uploadDao.hasTask(fileInfo.getSsid())) {
					uploadDao.deleteTask(fileInfo.getSsid());
				}
				uploadDao.addTask(fileInfo);
				// No extra listener is passed; progress is recorded by the UploadCallback that
				// uploadFile creates.
				uploader.uploadFile(uploadDao, fileInfo, null);
				uploadFiles.remove(fileInfo);
				adapter.getSelectedPositions().clear();
				adapter.notifyDataSetChanged();
			}
			refreshButtons();
			Intent intent = new Intent(getActivity(), UploadListActivity.class);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(
					ResourceUtil.getAnimId(getActivity(), "slide_in_right"),
					ResourceUtil.getAnimId(getActivity(), "scale_out_left"));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long arg3) {
		adapter.toggleSelection(position);
		adapter.notifyDataSetChanged();
		refreshButtons();
	}

	/**
	 * Starts the background scan. shelfDao and bookDao are passed to the task as they are, and its
	 * callback fills the list when the scan ends.
	 */
	public void loadBooks() {
		ScanUploadFilesTask task = new ScanUploadFilesTask(getActivity());
		task.setShelfDao(shelfDao);
		task.setBookDao(bookDao);
		task.setUploadDao(uploadDao);
		task.setListener(new UploadTaskCallback(this));
		task.execute(new Void[0]);
	}

	/**
	 * Select-all is enabled only while the list has files, and its label reads unselect-all only
	 * when every row is selected.
	 */
	final void refreshButtons() {
		if (uploadFiles.size() > 0) {
			selectAllButton.setEnabled(true);
		} else {
			selectAllButton.setEnabled(false);
		}

		if (!adapter.isAllSelected()) {
			selectAllButton.setText(getStringId("selectAll"));
		} else {
			selectAllButton.setText(getStringId("unselectAll"));
		}
	}

	private void selectAll() {
		adapter.selectAll();
		adapter.notifyDataSetChanged();
		refreshButtons();
	}

	private void unselectAll() {
		adapter.getSelectedPositions().clear();
		adapter.notifyDataSetChanged();
		refreshButtons();
	}
}
