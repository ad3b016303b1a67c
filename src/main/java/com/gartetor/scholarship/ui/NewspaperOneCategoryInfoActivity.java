/*
 * Shows one newspaper's header card and its paged article list, reusing the list, scrolling,
 * header and dialog setup of OneCategoryInfoAcitvity. onCreate reads an NPCategoryInfo from the
 * intent, keeps its id and name in fields, fills the header, then starts the first load.
 * onDataLoaded fills a page of results for this newspaper id and pageIndex. Tapping a result opens
 * the web reader when it has a reader URL, shows a toast when nothing is readable, and otherwise
 * offers to transmit its first URL by email; transmit then starts PageLoadThread behind the shared
 * progress dialog.
 */
package com.gartetor.scholarship.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NewspaperOneCategoryInfoActivity extends OneCategoryInfoAcitvity {
	private String npId;
	private String title;
	private ImageLoader imageLoader2;
	/**
	 * Recomputed on each transmit-type click from whether the account has an email;
	 * showTransmitDialog reads it to choose between asking for an address and hiding the email
	 * group.
	 */
	boolean hasEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader2 = ImageLoader.getInstance();
		// Replaces the empty NPCategoryInfo that the base onCreate created; if the extra is
		// missing, getParcelableExtra returns null and the next line throws NullPointerException.
		npCategoryInfo = (NPCategoryInfo)getIntent().getParcelableExtra("npCategoryInfo");
		npId = npCategoryInfo.getCId();
		title = npCategoryInfo.getName();
		// Must follow the two assignments above, because showJournalInfo reads npId and title; the
		// header views it writes to already exist because super.onCreate ran initViews.
		showJournalInfo();
		loadData(false);
	}

	@Override
	protected void showJournalInfo() {
		titleText.setText(title);
		journalNameText.setText("报名："+title);
		// The newspaper's description is shown under the ISSN label and its code under the
		// publication cycle label; an empty field leaves that view's layout text unchanged.
		if (!StringUtils.isEmpty(npCategoryInfo.getDescription())) {
			issnText.setText("ISSN："+npCategoryInfo.getDescription());			
		}
		if (!StringUtils.isEmpty(npCategoryInfo.getCode())) {
			publishCycleText.setText("出版周期："+npCategoryInfo.getCode());			
		}
		// The cover is only touched when an id exists; a cached cover file is decoded
		// synchronously on this thread, and a missing path, missing file or failed load falls back
		// to the bundled newspaper cover.
		if (!StringUtils.isEmpty(npId)) {
			String npPath = CachePathUtils.getCoverPath(npId);
			Bitmap coverBitmap = null;
			if (!StringUtils.isEmpty(npPath)) {
				File coverFile = new File(npPath);
				if (coverFile.exists()) {
					Uri imageUri = Uri.fromFile(coverFile);
					coverBitmap = imageLoader2.loadImageSync(imageUri.toString());
				}
			}
			if (coverBitmap != null) {
				coverImage.setImageBitmap(coverBitmap);
			} else {
				coverImage.setImageResource(R.drawable.newspaper_cover_content);
			}
		}
	}

	@Override
	protected void onDataLoaded(ArrayList<Map<String, Object>> playList) {
		// Builds the page URL from NP_RESULT_LIST with the newspaper id and the current pageIndex
		// (for example page 2 when pageIndex is 2), lets loadSearchResults fill playList, and
		// keeps its return value in resultCount.
		listUrl = String.format(ScholarshipUrls.NP_RESULT_LIST, npId, pageIndex);
		resultCount = ScholarshipApi.loadSearchResults(listUrl, playList);
	}

	@Override
	protected void onCalendarButtonClicked() {
		// The calendar screen gets the newspaper id and title; the base onClick applies the slide
		// animation after this starts it.
		Intent intent = new Intent(this, NPCalendarActivity.class);
		intent.putExtra("npId", npId);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	protected void onResultClicked(SearchResultInfo resultInfo) {
		String dxid = resultInfo.getDxid();
		String readUrl = resultInfo.getReaderUrl();
		
		// Three cases in order: a reader URL opens the web viewer; otherwise, no first URL and not
		// available means unreadable; anything else offers transmission of the first URL.
		if (!StringUtils.isEmpty(readUrl)) {
			Intent intent = new Intent(this, NewsPaperWebViewer.class);
			intent.putExtra("url", resultInfo.getReaderUrl());
			intent.putExtra("durl", resultInfo.getUrl());
			intent.putExtra("title", resultInfo.getTitle());
			if (StringUtils.isEmpty(dxid)) {
				// fall back to the dxid parameter of the reader url
				dxid = NetworkUtil.getParamValue(
						NetworkUtil.parseParams(resultInfo.getReaderUrl()), "dxid");
			}
			intent.putExtra("dxid", dxid);
			intent.putExtra("from", resultInfo.getFrom());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right,R.anim.scale_out_left);
			// Logs the read as a query string of title, dxid and url, where dxid may be the value
			// recovered from the reader URL above.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("title", resultInfo.getTitle()));
			params.add(new BasicNameValuePair("dxid", dxid));
			params.add(new BasicNameValuePair("url", resultInfo.getUrl()));
			StatisticsLogger.logRead(this, NetworkUtil.buildQueryString(params));
		} else if (StringUtils.isEmpty(resultInfo.getFirstUrl()) && !resultInfo.isAvailable()){
			ToastUtils.showToast(this,"暂不能阅读！");
    	} else {
				// Refreshed on every click so the dialog reflects the account's current email.
				if (StringUtils.isEmpty(AccountManager.getInstance().getEmail()))
					hasEmail = false;
				else
					hasEmail = true;
			
				showTransmitDialog(resultInfo.getFirstUrl());
		}
	}
	/**
	 * Inflates document_transfer with a null parent. The default prompt asks whether to transmit.
	 * Without a known email, it switches to asking for an address and keeps the email group
	 * visible; with one, it hides that group. The submit button passes the EditText and resource
	 * id to SubmitEmailListener.
	 */
	private void showTransmitDialog(String resId) {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.document_transfer, null);
		TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.no_content_wether_transmit);
		View vEmailGroup = layout.findViewById(R.id.vEmailGroup);
		EditText etEmail = (EditText) layout.findViewById(R.id.etEmail);
		if (!hasEmail) {
			tvTitle.setText(R.string.please_input_your_email);
			AccountManager acm = AccountManager.getInstance();
			if (!StringUtils.isEmpty(acm.getEmail()))
				etEmail.setText(acm.getEmail());
		} else {
			vEmailGroup.setVisibility(View.GONE);
		}
		dialogBuilder.setView(layout);
		dialogBuilder.setPositiveButton(R.string.submit, new SubmitEmailListener(this, etEmail, resId))
	    			.setNegativeButton(R.string.cancel, null);
		dialogBuilder.show();
	}
	/**
	 * Public entry for sending a resource to an email address: shows the shared progress dialog
	 * with the transmitting message, then runs PageLoadThread with the resource id and address off
	 * the UI thread.
	 */
	public void transmit(String resId,String email) {
		progressDialog.setMessage(getString(R.string.transmiting));
		progressDialog.show();
		PageLoadThread transmitThread = new PageLoadThread(this,resId,email);
		transmitThread.start();
	}
}
