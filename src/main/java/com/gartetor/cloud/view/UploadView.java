/*
 * List row for one upload entry: title, file-type icon, size or progress text, progress bar,
 * status icon and delete control. Upload callbacks arrive through the DownloadListener methods.
 * Each one updates the bound UploadFileInfo at once and posts a message code to UploadHandler,
 * which calls setState and refreshes the bar. Window attach and detach go to the event listener,
 * and delete taps hand the bound entry to the delete listener.
 */
package com.gartetor.cloud.view;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaoxing.core.ResourceUtil;
import com.chaoxing.document.Book;
import com.chaoxing.download.DownloadListener;
import com.chaoxing.upload.entity.UploadFileInfo;
import com.gartetor.cloud.upload.UploadEventListener;
import com.gartetor.cloud.upload.UploadViewMarker;

import java.io.File;

public class UploadView extends LinearLayout implements OnClickListener, DownloadListener, UploadViewMarker {

	private ImageView coverView;
	private TextView titleView;
	
	/**
	 * Package-private, like progressBar, handler, book and eventListener, so UploadHandler can
	 * update them.
	 */
	TextView sizeView;
	
	private ImageView stateView;
	private TextView deleteView;
	
	ProgressBar progressBar;
	
	private Context context = null;
	/**
	 * Entry shown by this row; it is null between clearBook and setBook. The upload callbacks,
	 * getUploadProgress and setState for states 0 and 1 read it without a null check.
	 */
	UploadFileInfo book;
	private UploadDeleteListener deleteListener;
	
	UploadEventListener eventListener;
	
	protected final String tag = UploadView.class.getSimpleName();
	
	/**
	 * A Handler built without a looper argument uses the looper of the constructing thread, so
	 * messages posted from upload callbacks update widgets on that thread.
	 */
	Handler handler = new UploadHandler(this);
	
	public UploadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void clearBook() {
		book = null;
	}
	
	public UploadView(Context context) {
		this(context, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = (ImageView) findViewById(ResourceUtil.getId(context, "ivCover"));
		titleView = (TextView) findViewById(ResourceUtil.getId(context, "tvTitle"));
		sizeView = (TextView) findViewById(ResourceUtil.getId(context, "tvSize"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getId(context, "pbUpload"));
		progressBar.setMax(100);
		progressBar.setProgress(0);
		
		stateView = (ImageView) findViewById(ResourceUtil.getId(context, "ivState"));
		deleteView = (TextView) findViewById(ResourceUtil.getId(getContext(), "tvDelete"));
		deleteView.setOnClickListener(this);
	}
	
	public void setBook(UploadFileInfo book) {
		this.book = book;
	}
	
	public UploadFileInfo getBook() {
		return book;
	}
	
	public void bindInfo(UploadFileInfo info) {
		titleView.setText(info.getTitle());
		if (info.getState() == 1) {
			progressBar.setVisibility(View.GONE);
		} else {
			progressBar.setProgress(getUploadProgress());
			progressBar.setVisibility(View.VISIBLE);
		}
		setState(info.getState());
		setCover(info);
	}
	
	/**
	 * Size comes from the local file's current length, not the entry's total size, followed by the
	 * upload time as yyyy-MM-dd.
	 */
	private String getLoadSizeText() {
		return formatSize(new File(book.getFilePath()).length()) + " " + formatDate(book.getUploadTime());
	}
	
	private void setCover(UploadFileInfo book) {
		int fileType = getFileType(new File(book.getFilePath()));
		switch (fileType) {
			case 0:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_pdz"));
				break;
			case 1:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_epub"));
				break;
			case 4:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_txt"));
				break;
			case 5:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_pdzx"));
				break;
			case 6:
			case 9:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_word"));
				break;
			case 12:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_pdf"));
				break;
			default:
				coverView.setImageResource(ResourceUtil.getDrawableId(context, "cloud_ic_epub"));
				break;
		}
	}
	
	/**
	 * Returns -1 for a missing path or a name without a dot, and setCover maps that to the default
	 * icon. Otherwise the extension with its dot, such as ".pdf", goes to Book.getBookType.
	 */
	private int getFileType(File file) {
		int type = -1;
		if (file.isFile()) {
			String name = file.getName();
			int index = name.lastIndexOf('.');
			if (index > -1) {
				String ext = name.substring(index);
				type = Book.getBookType(ext);
			}
		}
		return type;
	}

	public void setEventAdapter(UploadEventListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Whole units plus one truncated decimal. 1536 gives 1 and 512*10/1024 = 5, so "1.5KB". 2047
	 * gives "1.9KB". Values under 1024 print as bytes.
	 */
	protected String formatSize(long v) {
		if (v / 1024 > 0) {
			if (v / (1024 * 1024) > 0) {
				long f = (v % (1024 * 1024)) * 10 / (1024 * 1024);
				return v / (1024 * 1024) + "." + f + "MB";
			} else {
				long f = (v % 1024) * 10 / 1024;
				return v / 1024 + "." + f + "KB";
			}
		}
		return v + "B";
	}
	
	protected String formatDate(long date) {
		return DateFormat.format("yyyy-MM-dd", date).toString();
	}
	
	/**
	 * Codes: 1 clears the icon and shows size and date; 0 shows the uploading icon with progress
	 * text; 2 is paused; 3 is waiting; 4 shows the paused icon with the error text. Other values
	 * change nothing.
	 */
	final void setState(int stat) {
		if (stat == 1) {
			stateView.setImageBitmap(null);
			sizeView.setText(getLoadSizeText());
		} else if (stat == 0) {
			stateView.setImageResource(ResourceUtil.getDrawableId(context, "state_uploading"));
			sizeView.setText(getUploadProgressText());
		} else if (stat == 2) {
			stateView.setImageResource(ResourceUtil.getDrawableId(context, "state_pause"));
			sizeView.setText(ResourceUtil.getString(context, "upload_paused"));
		} else if (stat == 3) {
			stateView.setImageResource(ResourceUtil.getDrawableId(context, "state_waiting"));
			sizeView.setText(ResourceUtil.getString(context, "upload_waiting"));
		} else if (stat == 4) {
			stateView.setImageResource(ResourceUtil.getDrawableId(context, "state_pause"));
			sizeView.setText("上传出错");
		}
	}

	@Override
	public void onStart(String downloadKey) {
		book.setState(0);
		handler.sendEmptyMessage(0);
	}

	public void startUpload(String filekey) {
		// Sets the entry to state 2 with zero speed; a tap on the row, handled by the fragment,
		// then starts the transfer.
		book.setState(2);
		book.setSpeed(0);
		handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onProgress(String downloadKey, long reqLen, long downloadFileSize, long speed) {
		// Callbacks for another key are ignored, so events for an entry this row no longer shows
		// leave it alone.
		if (downloadKey.equals(book.getKey())) {
			book.setUploadedSize((int) reqLen);
			book.setSpeed((int) speed);
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onCompleted(String downloadKey) {
		if (downloadKey.equals(book.getKey())) {
			book.setState(1);
			book.setUploadTime(System.currentTimeMillis());
			handler.sendEmptyMessage(2);
			// Clearing queued progress, start and code-4 messages after posting completion keeps a
			// stale message from resetting the row after it has finished.
			handler.removeMessages(1);
			handler.removeMessages(3);
			handler.removeMessages(4);
		}
	}

	@Override
	public void onCancel(String downloadKey) {
		if (downloadKey.equals(book.getKey())) {
			book.setSpeed(0);
			// Cancel leaves the entry at state 2 so a later tap resumes it. Message 5 shows it
			// paused and reports failure.
			book.setState(2);
			handler.sendEmptyMessage(5);
		}
	}
	
	@Override
	public void onError(String filekey, Throwable t) {
		if (filekey.equals(book.getKey())) {
			book.setSpeed(0);
			// An error also stores state 2, so the row stays resumable, but message 7 shows state
			// 4 with the error text.
			book.setState(2);
			handler.sendEmptyMessage(7);
		}
	}
	
	@Override
	public void onWaiting(String downloadKey) {
		if (downloadKey.equals(book.getKey())) {
			handler.sendEmptyMessage(6);
		}
	}

	@Override
	public boolean onPrepare(String downloadKey, Context context, long currentSize, long offset) {
		book.setUploadedSize((int) offset);
		handler.sendEmptyMessage(8);
		return false;
	}

	public int getUploadProgress() {
		// Integer percent through float math: 512 of 2048 bytes gives 25. A zero total returns 0
		// instead of dividing by zero.
		return book.getTotalSize() == 0 ? 0 : (int) ((float) book.getUploadedSize() * 100 / book.getTotalSize());
	}
	
	public String getUploadProgressText() {
		// A finished entry shows only its total size. Others show uploaded over total, such as
		// "512B/2.0KB".
		if(book.getState() == 1) {
			return formatSize(book.getTotalSize()) + " ";
		}
		return formatSize(book.getUploadedSize()) + "/" + formatSize(book.getTotalSize());
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (eventListener != null) {
			eventListener.onViewAttached(this);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (eventListener != null) {
			eventListener.onViewDetached(this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(deleteView)) {
			if (deleteListener != null) {
				deleteListener.onDelete(book);
			}
		}
		
	}
	
	public void setOnDeleteListener(UploadDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
}
