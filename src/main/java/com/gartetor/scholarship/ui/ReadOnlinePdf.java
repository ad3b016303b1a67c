/*
 * Downloads the PDF named by the intent's "url" into the reader's download folder with
 * PdfDownloadThread while a loading layout is shown. openPdfReader hands a local file to
 * ReaderEx4Phone, forwarding the title and the caller's deleteAfterRead flag. onDestroy cancels
 * the download.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.util.ReaderConstants;
import com.chaoxing.widget.ReaderEx4Phone;
import com.gartetor.scholarship.R;

import java.io.File;

public class ReadOnlinePdf extends BaseActivity {
	String downloadDir;
	Handler handler = new PdfLoadHandler(this);
	private PdfDownloadThread downloadTask;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loading_path);
		// The download folder under the reader root is created on first use.
		downloadDir = ReaderConstants.ROOT_PATH+"/download";
		File rootDir = new File(downloadDir);
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		String downloadUrl = this.getIntent().getStringExtra("url");
		title = this.getIntent().getStringExtra("title");
		downloadTask = new PdfDownloadThread(this, downloadUrl, null);
		downloadTask.start();
	}

	protected void openPdfReader(String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW, null);
		Uri uri = Uri.parse("file://" + path);
		intent.setData(uri);
		intent.putExtra("fromJCXT", false);
		intent.putExtra("title", title);
		// Forwards the caller's deleteAfterRead choice, defaulting to false when the extra is
		// absent.
		intent.putExtra("deleteAfterRead", this.getIntent().getBooleanExtra("deleteAfterRead", false));
		intent.setClass(this, ReaderEx4Phone.class);
		this.startActivity(intent);
		// Also returns the reader intent to the caller as a successful result.
		this.setResult(RESULT_OK, intent);
	}

	@Override
	protected void onDestroy() {
		// Asks a running download to cancel before the activity is torn down.
		if (downloadTask != null) {
			downloadTask.cancel();
		}
		super.onDestroy();
	}
}
