/*
 * List row for a cloud file or folder, with a type icon, name, size and source line, a download
 * state icon and a delete control. bind chooses between folder and file display. For files it
 * checks the local book database by MD5 and title and shows either a downloaded mark or an add
 * button. Tapping add asks the CloudBookSaver to put the file on the bookshelf, with this view as
 * the download listener, and onStart flips the icon. Delete taps go to the delete listener with
 * the bound file.
 */
package com.gartetor.cloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.core.util.ViewUtil;
import com.chaoxing.dao.BookDao;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.gartetor.cloud.CloudBookSaver;
import com.gartetor.cloud.CloudFile;

import java.util.List;

public class CloudFileView extends RelativeLayout implements OnClickListener, DownloadListener {

	private ImageView coverView;
	private TextView titleView;
	private TextView sizeView;
	private ImageView stateView;
	private TextView deleteView;
	
	private CloudFile cloudFile;
	
	/**
	 * Optional; while it is unset, taps on the add button do nothing.
	 */
	private CloudBookSaver fileDownload;
	
	private CloudFileDeleteListener deleteListener;
	
	/**
	 * Must be set with setBookDao before binding a file with a non-empty MD5, because isDownloaded
	 * queries it.
	 */
	private BookDao bookDao;
	
	public CloudFileView(Context context) {
		this(context, null);
	}
	
	public CloudFileView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CloudFileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "ivCover"));
		titleView = (TextView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "tvTitle"));
		sizeView = (TextView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "tvSize"));
		stateView = (ImageView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "ivState"));
		deleteView = (TextView) ViewUtil.findView(this, ResourceUtil.getId(getContext(), "tvDelete"));
		// Only the delete control is wired here. The state icon gets its listener on each bind.
		deleteView.setOnClickListener(this);
	}

	public void bind(CloudFile cloudFile) {
		if (!cloudFile.equals(this.cloudFile)) {
			this.cloudFile = cloudFile;
		}
		
		titleView.setText(cloudFile.getName());
		setCover(cloudFile);
		
		// Folders show no type icon and a static arrow. Clearing the state icon's listener stops a
		// recycled row from still offering the add action.
		if(cloudFile.isFolder()) {
			coverView.setImageResource(0);
			stateView.setImageResource(ResourceUtil.getDrawableId(getContext(), "right_arrow"));
			stateView.setOnClickListener(null);
		} else {
			setCover(cloudFile);
			boolean isDownloaded = isDownloaded(cloudFile.getMd5(), cloudFile.getName());
			setDownloadState(isDownloaded);
		}
		
		titleView.setText(cloudFile.getName());
		
		// Builds the second line from the size, four spaces, then the source after a fixed label.
		// For example, size "2.1MB" and no source gives "2.1MB    ". With both empty the line is
		// hidden.
		String sizeInfo = "";
		if (!TextUtils.isEmpty(cloudFile.getSize())) {
			sizeInfo = cloudFile.getSize() + "    ";
		}
		if (!TextUtils.isEmpty(cloudFile.getSource())) {
			sizeInfo += "来自: " + cloudFile.getSource();
		}
		if (!TextUtils.isEmpty(sizeInfo)) {
			sizeView.setText(sizeInfo);
			sizeView.setVisibility(View.VISIBLE);
		} else {
			sizeView.setVisibility(View.GONE);
		}

	}

	private void setCover(CloudFile cloudFile) {
		// Book types 6 and 9 share the Word icon; unknown types fall back to the epub icon. The
		// suffix comes without its dot, as in CloudBookSaver.
		int type = Book.getBookType("." + cloudFile.getSuffix());
		switch (type) {
			case 1:
				coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_ic_epub"));
				break;
			case 4:
				coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_ic_txt"));
				break;
			case 6:
			case 9:
				coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_ic_word"));
				break;
			case 12:
				coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_ic_pdf"));
				break;
			default:
				coverView.setImageResource(ResourceUtil.getDrawableId(getContext(), "cloud_ic_epub"));
				break;
		}
	}
	
	/**
	 * A file counts as downloaded only when some local book has the same MD5 and exactly the same
	 * title. A null or empty MD5 returns false without a query.
	 */
	private boolean isDownloaded(String md5, String title) {
		boolean downloaded = false;
		if (!TextUtils.isEmpty(md5)) {
			List<Book> books = bookDao.getByMd5(md5);
			for(Book book:books) {
				if(book.title.equals(title)) {
					downloaded = true;
					break;
				}
			}
		}
		return downloaded;
	}
	
	/**
	 * A downloaded file shows a mark with no click handler, so it cannot be added twice. Otherwise
	 * the add icon routes taps to onClick.
	 */
	private void setDownloadState(boolean downloaded) {
		if(downloaded) {
			stateView.setImageResource(ResourceUtil.getDrawableId(getContext(), "opds_downloaded"));
			stateView.setOnClickListener(null);
		} else {
			stateView.setImageResource(ResourceUtil.getDrawableId(getContext(), "channel_btn_add"));
			stateView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(stateView)) {
			if (fileDownload != null) {
				// This view is passed as the DownloadListener, so the saver's onStart call updates
				// the icon.
				fileDownload.addToBookshelf(cloudFile, this);
			}
		} else if(v.equals(deleteView)) {
			if (deleteListener != null) {
				deleteListener.onDelete(cloudFile);
			}
		}
	}

	public CloudFile getCloudFile() {
		return cloudFile;
	}

	public void setCloudFile(CloudFile cloudFile) {
		this.cloudFile = cloudFile;
	}

	public CloudBookSaver getFileDownload() {
		return fileDownload;
	}

	public void setFileDownload(CloudBookSaver fileDownload) {
		this.fileDownload = fileDownload;
	}

	public BookDao getBookDao() {
		return bookDao;
	}

	public void setBookDao(BookDao bookDao) {
		this.bookDao = bookDao;
	}

	@Override
	public void onStart(String fileKey) {
		setDownloadState(true);
	}

	@Override
	public void onCancel(String fileKey) {
		
	}

	@Override
	public boolean onPrepare(String fileKey, Context context, long totalSize,long speed) {
		return false;
	}


	@Override
	public void onProgress(String fileKey, long totalLength, long currentLength,long speed) {
		
	}

	@Override
	public void onCompleted(String fileKey) {
		
	}
	@Override
	public void onError(String fileKey, Throwable t) {
		
	}

	@Override
	public void onWaiting(String fileKey) {
		
	}
	
	public void setOnDeleteListener(CloudFileDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
}
