/*
 * Lists one folder level of a cloud disk, 20 at a time, with refresh, load-more paging, search,
 * and per-file saving to the bookshelf. The arguments choose the level. For a disk ("isDisk"
 * true), the disk id is the file's own id, the parent is empty, and the disk is shown as a header
 * row. For a folder, the disk id comes from "diskId" and the folder's id becomes the parent. A
 * BookDownloader is bound in onCreate and unbound in onDestroy, and it reaches every row through a
 * CloudBookSaver handed to the adapter.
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
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.book.BookDownloader;
import com.gartetor.bookstore.BookStoreApi;
import com.gartetor.cloud.search.SearchLauncher;
import com.gartetor.cloud.view.CloudDiskView;
import com.gartetor.widget.LoadNextPageListener;
import com.gartetor.widget.PullToRefreshAndLoadListView;
import com.gartetor.widget.RefreshListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class CloudListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, CloudLoadListener, LoadNextPageListener, RefreshListener {

    private PullToRefreshAndLoadListView listView;
    private TextView titleView;
    private Button backButton;
    private ImageView doneButton;
    private View waitView;
    private List<CloudFile> files;
    private CloudFileAdapter adapter;
    private CloudFileListLoader presenter;
    private String diskId;
    private String parentDiskId;
    @Inject
    private BookDao bookDao;
    private CloudFile currentFile;
    private BookDownloader downloadHelper;
    private CloudBookSaver bookShelfOpener;
    private SearchLauncher searchHelper;
    private boolean isDisk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadHelper = new BookDownloader();
        // Bound to the activity for the fragment's lifetime; the unbind in onDestroy pairs with
        // this call.
        downloadHelper.bind(getActivity());
        // Created once per fragment, so every row shares this saver and its downloader.
        bookShelfOpener = new CloudBookSaver(getActivity(), downloadHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId("cloud_list"), null);
        bindViews(contentView);

        searchHelper = new SearchLauncher(this, doneButton);

        listView.addHeader();
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setLoadNextPageListener(this);

        // Arguments carrying a "disk" file are required, because currentFile is dereferenced below
        // with no null check.
        currentFile = getArguments().getParcelable("disk");
        isDisk = getArguments().getBoolean("isDisk");
        if (isDisk) {
            diskId = currentFile.getId();
            parentDiskId = "";
            // The disk row is added as a list header, so getHeaderViewsCount includes it and item
            // positions shift by one more.
            CloudDiskView headerView = (CloudDiskView) inflater.inflate(getLayoutId("cloud_disk_list_item"), null);
            headerView.setBackgroundResource(getBackgroundId("cloud_file_list_header_bg"));
            headerView.bind(currentFile);
            listView.addHeaderView(headerView);
        } else {
            diskId = getArguments().getString("diskId");
            // A subfolder's own id becomes the parent filter, while the disk id is passed in by
            // the caller.
            parentDiskId = currentFile.getId();
        }
        files = new ArrayList<>();
        adapter = new CloudFileAdapter(getActivity(), files);
        adapter.setBookShelfOpener(bookShelfOpener);
        adapter.setBookDao(bookDao);
        listView.setAdapter(adapter);

        titleView.setText(currentFile.getName());

        presenter = new CloudFileListLoader();
        presenter.setFiles(files);
        presenter.setAdapter(adapter);
        presenter.setLoadingView(waitView);
        presenter.setLoadListener(this);

        // Page 1 with 20 items; onRefresh sends the same request.
        String url = BookStoreApi.getFileList(diskId, parentDiskId, "", 1, 20);
        presenter.loadFiles(url);

        return contentView;
    }

    public void bindViews(View view) {
        listView = (PullToRefreshAndLoadListView) findView(view, getViewId("lvContent"));
        backButton = (Button) findView(view, getViewId("btnBack"));
        doneButton = (ImageView) findView(view, getViewId("btnDone"));
        titleView = (TextView) findView(view, getViewId("tvTitle"));
        waitView = findView(view, getViewId("pbWait"));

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
        int index = position - listView.getHeaderViewsCount();
        // The offset covers both the pull header and, for a disk, the disk header row.
        if (index < 0 || index >= files.size()) {
            return;
        }
        CloudFile file = files.get(index);
        // Only folders navigate; a tap on a plain file does nothing here.
        if (file.isDir()) {
            Intent intent = new Intent(getActivity(), CloudFileActivity.class);
            intent.putExtra("disk", file);
            intent.putExtra("isDisk", false);
            // The same disk id is passed down, so every deeper folder queries the same disk.
            intent.putExtra("diskId", diskId);
            startActivity(intent);
            getActivity().overridePendingTransition(getAnimId("slide_in_right"), getAnimId("scale_out_left"));
        }
    }

    @Override
    public void onLoadFinished() {
        if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
            return;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        if (listView.isLoadingNextPage()) {
            listView.updateState();
        }
        listView.setHasMoreData(presenter.hasMorePages());
    }

    @Override
    public void onRefresh() {
        String url = BookStoreApi.getFileList(diskId, parentDiskId, "", 1, 20);
        presenter.loadFiles(url);
    }

    @Override
    public void onLoadNextPage() {
        int page = presenter.getPageResult().getPage() + 1;
        String url = BookStoreApi.getFileList(diskId, parentDiskId, "", page, 20);
        // The footer is first set from loadNextPage's immediate return value, then set again from
        // hasMorePages in onLoadFinished when the load ends.
        boolean success = presenter.loadNextPage(url);
        listView.setHasMoreData(success);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        searchHelper.handleSearchResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the downloader bound in onCreate.
        downloadHelper.unbind();
    }

}
