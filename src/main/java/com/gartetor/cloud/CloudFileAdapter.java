/*
 * Builds list rows for cloud files. Each row inflates or reuses a CloudFileView and moves the
 * DownloadManager progress listener from the file the row showed before to its new item. It then
 * wires in the DAO, the bookshelf saver and a delete listener. getView reads those owner-set
 * fields on every call, so the setters take effect for rows drawn after them. deleteCallback is
 * package-visible so that FileDeleteAdapterListener can forward deletes to it.
 */
package com.gartetor.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.dao.BookDao;
import com.chaoxing.download.DownloadManager;
import com.gartetor.cloud.view.CloudFileView;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class CloudFileAdapter extends BaseListAdapter<CloudFile> {

	private CloudBookSaver bookShelfOpener;
	private BookDao bookDao;
	FileDeleteCallback deleteCallback;

	public CloudFileAdapter(Context context, List<CloudFile> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// A recycled view of another type is discarded and a fresh row is inflated.
		if (itemView == null || !(itemView instanceof CloudFileView)) {
			itemView = inflater.inflate(ResourceUtil.getLayoutId(context, "cloud_file_list_item"), null);
		}
		CloudFile item = items.get(position);

		CloudFileView fileView = (CloudFileView) itemView.findViewById(ResourceUtil.getViewId(context, "cloudFileView"));
		// keep running downloads linked to the view that shows their progress
		CloudFile previousFile = fileView.getCloudFile();
		// A recycled row is detached from the download of the file it showed before; every row is
		// bound to the download of its new item, if any.
		if (previousFile != null) {
			boolean isPreviousFileDownloading = DownloadManager.isDownloading(previousFile.getId());
			if (isPreviousFileDownloading) {
				// Without this removal, the old download would keep updating a row that now shows
				// a different file.
				DownloadManager.removeListener(previousFile.getId(), fileView);
			}
		}
		boolean isCurrentFileDownloading = DownloadManager.isDownloading(item.getId());
		if (isCurrentFileDownloading) {
			DownloadManager.addListener(item.getId(), fileView);
		}
		fileView.setBookDao(bookDao);
		fileView.bind(item);
		fileView.setFileDownload(bookShelfOpener);

		// A new listener is created on each call, and it reads deleteCallback only when a delete
		// happens, so a callback set later still takes effect.
		fileView.setOnDeleteListener(new FileDeleteAdapterListener(this));

		return itemView;
	}

	public void setBookShelfOpener(CloudBookSaver bookShelfOpener) {
		this.bookShelfOpener = bookShelfOpener;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	public void setDeleteCallback(FileDeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}
}
