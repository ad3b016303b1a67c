/*
 * Shows a newspaper page in the base web viewer, with collect and share buttons. onCreate reads
 * title, dxid and durl, sets the collect icon from AccountManager's favorite state for dxid,
 * registers the WeChat client, and builds a ShareHelper around a provider that is handed this
 * activity. When a jsonurl extra is present, a LoadSearchResultTask fetches it. The collected flag
 * mirrors the icon and decides whether a click adds or removes the favorite; buildShareInfo packs
 * dxid, title and the d parameter of durl into a ShareBean.
 */
package com.gartetor.scholarship.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.share.ShareHelper;
import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.bean.ShareBean;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.ui.BaseWebViewClient;
import com.gartetor.ui.WebViewer;
import com.gartetor.weixin.WxClientApi;

import java.util.List;

import org.apache.http.NameValuePair;

public class NewsPaperWebViewer extends WebViewer implements View.OnClickListener {
	TextView titleView;
	String title;
	String durl;
	private String dxid;
	private LoadSearchResultTask jsonLoader;
	
	ImageView collectButton;
	ImageView shareButton;
	private boolean collected = false;
	public BaseWebViewClient viewerListener = new NewsPaperWebClient(this);
	private WxClientApi wxApi;
	private ShareHelper shareHelper;

	private ShareBeanProvider shareCallback = new NewsPaperShareProvider(this);
	private AccountManager favoriteManager;
	/** Shown while the item named by "jsonurl" loads. */
	ProgressDialog progressView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		dxid = getIntent().getStringExtra("dxid");
		durl = getIntent().getStringExtra("durl");
		// titleView must already be bound here, which requires initViews to have run during
		// super.onCreate.
		titleView.setText(title);

		webClient.setCallback(viewerListener);
		
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		
		favoriteManager = AccountManager.getInstance();
		if (favoriteManager.isFavorite(dxid)) {
			collected = true;
			collectButton.setImageResource(R.drawable.rss_collected);
		} else {
			collected = false;
			collectButton.setImageResource(R.drawable.rss_uncollected);		
		}

		wxApi = WxClientApi.getInstance(this);
		wxApi.registerApp();
		shareHelper = new ShareHelper(this, shareCallback);
		progressView = new ProgressDialog(this);
		String url=getIntent().getStringExtra("jsonurl");
		if(url!=null){
			if(jsonLoader != null && !jsonLoader.isFinished()){
				jsonLoader.cancel(true);
			}
			
			jsonLoader = new LoadSearchResultTask(this);
			jsonLoader.fetchResult(new String[]{url});
		}
	}

	@Override
	protected void setupContentView() {
		setContentView(R.layout.newspaper_webview);
	}

	@Override
	protected void initViews() {
		super.initViews();		
		titleView = (TextView) findViewById(R.id.tvTitle);
		if (ChannelConstants.showFooter) {
			findViewById(R.id.footer).setVisibility(View.VISIBLE);
		}
		collectButton = (ImageView)findViewById(R.id.rss_read_collect);
		collectButton.setEnabled(false);
		shareButton = (ImageView)findViewById(R.id.rss_read_share);
		shareButton.setEnabled(false);
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		findViewById(R.id.rss_read_text).setVisibility(View.GONE);
	}
	
	@Override
	protected void goBackOrFinish() {
		// Steps back in web history when possible and otherwise does nothing; leaving the screen
		// happens in onBackPressed.
		if (webClient.canGoBack()) {
			webClient.goBack();
		}
	}

	public void onBackPressed() {
		if (webClient.canGoBack()) {
			webClient.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.scale_in_left,
					R.anim.slide_out_right);
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rss_read_collect) {
			// Removing is always allowed, but adding needs a non-empty url field; otherwise a
			// toast reports that the content is empty.
			if (collected) {
				favoriteManager.removeFavorite(buildFavorite());
				updateCollectState(false);
			} else {
				if (!StringUtils.isEmpty(url)) {
					favoriteManager.addFavorite(buildFavorite());
					updateCollectState(true);
				} else {
					ToastUtils.showToast(getApplicationContext(), "内容为空，暂不支持收藏");
				}				
			}
		} else if(v.getId() == R.id.rss_read_share){
			shareHelper.share();
		}
	}

	/**
	 * Builds the favorite record for this page: dxid, title, durl and url go into the fields as
	 * assigned, the issue is fixed at 13, and the page number comes from the from extra.
	 */
	private RssFavoriteInfo buildFavorite() {
		RssFavoriteInfo favorite = new RssFavoriteInfo();
		favorite.setTitle(dxid);
		favorite.setAuthor(title);
		favorite.setBookName(durl);
		favorite.setCoverUrl(url);
		favorite.setIssue(13);
		// Stores the full millisecond clock.
		favorite.setTimestamp(System.currentTimeMillis());
		favorite.setPageNum(getIntent().getStringExtra("from"));
		return favorite;
	}

	/**
	 * Keeps the collected flag, the icon and the toast text in step for either outcome.
	 */
	private void updateCollectState(boolean result) {
		if (result) {
			collected = true;
			collectButton.setImageResource(R.drawable.rss_collected);
			ToastUtils.showToast(getApplicationContext(), getApplicationContext()
					.getString(R.string.message_add_to_favorite));
		} else {
			collected = false;
			collectButton.setImageResource(R.drawable.rss_uncollected);
			ToastUtils.showToast(getApplicationContext(), getApplicationContext()
					.getString(R.string.message_remove_from_favorite));
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * %d is formatted with the default locale, which is what the lint suppression covers. Example:
	 * a durl with d=abc and dxid 42 yields
	 * shareMediaType=6&dxNumber=42&d=abc&languageType=0&source=.
	 */
	@SuppressLint("DefaultLocale")
	private String buildShareParams() {
		List<NameValuePair> params = NetworkUtil.parseParams(durl);
		String d = NetworkUtil.getParamValue(params, "d");
		
		final String format = "shareMediaType=%d&dxNumber=%s&d=%s&languageType=%d&source=%s";
		return String.format(format, 6, dxid, d, 0, "");
	}

	final ShareBean buildShareInfo() {
		// Without a dxid, null is returned and no ShareBean is built.
		if (dxid == null)
			return null;
		ShareBean shareInfo = new ShareBean();
		shareInfo.setType(6);
		shareInfo.setUrl(buildShareParams());
		shareInfo.setTitle(title);
		shareInfo.setContent("");
		return shareInfo;
	}
}
