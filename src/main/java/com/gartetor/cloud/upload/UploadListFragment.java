/*
 * Screen listing the entries the upload manager reports as uploading, in a swipe list whose rows
 * can be deleted. onCreate binds the upload service connection and loads the entries. onCreateView
 * builds the adapter over that list. Both must have run before the delete handler or an item click
 * uses the shared package-private fields. Tapping a row resumes a paused entry or pauses a running
 * one, and onDestroy unbinds the service.
 */
package com.gartetor.cloud.upload;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.chaoxing.core.BaseFragment;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.bookstore.BookstoreUtils;
import com.gartetor.cloud.data.UploadManager;
import com.gartetor.cloud.view.UploadView;
import com.gartetor.widget.SwipeListView;
import com.google.inject.Inject;

import java.util.List;

public class UploadListFragment extends BaseFragment implements
		OnClickListener, OnItemClickListener, UploadEventListener {
	
	@Inject
	private ShelfDao shelfDao;
	
	/**
	 * Package-private so UploadDeleteHandler can reach the manager, connection, list view, adapter
	 * and list directly.
	 */
	UploadManager uploadManager;
	UploadServiceConnection uploader;
	
	SwipeListView listView;
	
	UploadListAdapter adapter;
	List<UploadFileInfo> uploadList;
	
	private Button backButton;
	private TextView titleView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		uploader = new UploadServiceConnection();
		uploader.bind(getActivity());
		
		uploadManager = UploadManager.getInstance(getActivity());
		uploadList = uploadManager.getFiles(UploadFileInfo.UPLOADING);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId("cloud_swipelist"), null);
		
		bindViews(view);
		
		// The adapter is given the same list object that UploadDeleteHandler later removes entries
		// from.
		adapter = new com.gartetor.cloud.upload.UploadListAdapter(this, getActivity(), uploadList);
		adapter.setEventListener(this);
		
		listView.setMode(SwipeListView.MODE_RIGHT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		return view;
	}
	
	public void bindViews(View view) {
		listView = (SwipeListView) findView(view, getViewId("lvContent"));
		backButton = (Button) findView(view, getViewId("btnBack"));
		titleView = (TextView) findView(view, getViewId("tvTitle"));
		// This screen hides the layout's done button and wait spinner.
		findView(view, getViewId("btnDone")).setVisibility(View.GONE);
		findView(view, getViewId("pbWait")).setVisibility(View.GONE);
		
		titleView.setText(getStringByName("cloud_upload_list"));
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(backButton)) {
			getActivity().finish();
		}
	}

	@Override
	public void onUploadFinished(UploadFileInfo book) {
	}

	@Override
	public void onUploadFailed(UploadFileInfo book) {
	}

	@Override
	public void onViewAttached(UploadViewMarker view) {
	}

	@Override
	public void onViewDetached(UploadViewMarker view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UploadView uploadView = (UploadView) view;
		UploadFileInfo book = uploadView.getBook();
		// State 2 (shown as paused) restarts the upload with a fresh start time. State 0
		// (uploading) pauses it. Any other state ignores the tap.
		if (book.getState() == 2) {
			final int time = BookstoreUtils.getCurrentTime();
			book.setStartTime(time);
			uploader.uploadFile(uploadManager, book, uploadView);
		} else if (book.getState() == 0) {
			uploader.pauseUpload(book.getKey());
		}
	}
	
	@Override
	public void onDestroy() {
		// Releases the connection bound in onCreate before the base class tears down.
		uploader.unbind();
		super.onDestroy();
	}

}
