/*
 * Shows the detail page for one search result. It reads a SearchResultInfo and flags from the
 * fragment arguments, fills labelled text views, works out the item's dxid to set the favorite
 * button, and starts a DetailRequestThread to fetch the full detail. The worker threads
 * DetailRequestThread and TransferThread write shared fields such as detailUrl and mfUrl. They
 * report back by posting numbered messages to the BookDetailHandler, which is created on the UI
 * thread in onActivityCreated. BookDetailClickListener, TransferConfirmListener and
 * DetailShareProvider call back into the package-private methods here. initViews must run before
 * the listeners are attached, since it looks up every view they attach to.
 */
package com.gartetor.scholarship.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.chaoxing.dao.ShelfDao;
import com.chaoxing.share.ShareBeanProvider;
import com.chaoxing.share.ShareHelper;
import com.chaoxing.share.bean.ShareBean;
import com.gartetor.document.RssFavoriteInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ChannelConstants;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.ui.TitledWebViewer;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.UrlUtils;
import com.gartetor.weixin.WxClientApi;
import com.gartetor.widget.GestureRelativeLayout;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import roboguice.fragment.RoboFragment;

public class BookDetailFragment extends RoboFragment {

	/**
	 * Created in onActivityCreated and shown by startTransfer while a TransferThread runs; it is
	 * cancelable, so the user can dismiss it before the result arrives.
	 */
	protected ProgressDialog progressDialog;
	
	/**
	 * Source label for the from row: taken from the result itself when opened from favorites,
	 * otherwise from the jsonString argument; bindResultInfo copies it into the result when the
	 * result has none.
	 */
	private String source;

	private View rootView;

	View progressView;
	VerifyCodeHelper verifyDialog;

	/**
	 * readUrl and mfUrl are read by updateReadButtons; mfUrl is also filled lazily by
	 * TransferThread with the transfer link and reused on later transfers, and showTransferDialog
	 * checks it for an email parameter.
	 */
	String readUrl;
	String mfUrl;

	/**
	 * Written by DetailRequestThread before its request and read by TransferThread to fetch a
	 * transfer link.
	 */
	String detailUrl;

	/**
	 * The item being shown, handed to JournalService by DetailRequestThread so the detail request
	 * can fill it in; replaced by a fresh instance holding only a dxid when the detailKey argument
	 * is 3.
	 */
	SearchResultInfo resultInfo;

	private WxClientApi wxClientApi = null;

	private GestureDetector gestureDetector;
	private GestureRelativeLayout gestureLayout;
	
	private TextView titleView;
	private TextView nameView;
	private TextView authorView;
	private TextView journalView;
	private TextView publishDateView;
	private TextView stageNumView;
	private TextView pageNumView;
	private TextView keywordView;
	private TextView fromView;
	private LinearLayout readLayout;
	private LinearLayout transferLayout;
	private LinearLayout introduceLayout;
	private TextView contentDataView;

    private ImageView collectView;
	
	private ImageView shareView;
	
	private ImageView textView;
	
	@Inject
	protected ShelfDao shelfDao;

	@Inject
	@Named("uniqueId")
	private String uniqueId;

	com.gartetor.scholarship.AccountManager accountManager;

	ShareHelper shareHelper;

	BookDetailHandler handler;

	/**
	 * collected mirrors the favorite icon and decides whether buildFavoriteInfo fills in the full
	 * record; chinese selects the detail URL template and the languageType sent when sharing.
	 */
	boolean collected = false;
	boolean chinese = true;

	/**
	 * Set to 2 when opened from favorites and to 3 for the direct-detail case, otherwise 1;
	 * initViews checks detailKey after the favorite flag, so 3 wins when both hold.
	 */
	private int mode = 1;
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		wxClientApi = WxClientApi.getInstance(activity);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters from the container are not applied to the
		// root view.
		rootView = inflater.inflate(R.layout.jouranl_detail, null);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		accountManager = com.gartetor.scholarship.AccountManager.getInstance();
		// The language flag defaults to Chinese when the argument is absent.
		chinese = getArguments().getBoolean("JournalDetailActivity_lanuage_chinese", true);
		initViews();
		handler = new BookDetailHandler(this);
		gestureDetector = new GestureDetector(getActivity(), new HomeGestureListener(this, getActivity()));
		gestureLayout.setGestureDetector(gestureDetector);
		// Each clickable control gets its own BookDetailClickListener, all bound to this fragment.
		readLayout.setOnClickListener(new BookDetailClickListener(this));
		transferLayout.setOnClickListener(new BookDetailClickListener(this));
		shareView.setOnClickListener(new BookDetailClickListener(this));
		collectView.setOnClickListener(new BookDetailClickListener(this));
		progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(true);
        // shareBeanProvider is set by a field initializer during construction, so it already
        // exists here; the helper gets its ShareBean from it through buildShareBean.
        shareHelper = new ShareHelper(getActivity(), shareBeanProvider);
	}

	/**
	 * Looks up the views, reads the arguments and takes one of two start paths. With detailKey 3
	 * it builds a detail URL from the passed number and d value. Otherwise it uses the passed
	 * result: it first resolves the result's dxid so the favorite button can be set, then loads
	 * the result's detail URL if there is one.
	 */
	private void initViews() {
		gestureLayout = (GestureRelativeLayout) rootView.findViewById(R.id.grlContainer);
		titleView = (TextView) rootView.findViewById(R.id.tvTitle);
		nameView=(TextView) rootView.findViewById(R.id.tvName);
		authorView=(TextView) rootView.findViewById(R.id.tvAuthor);
		journalView=(TextView) rootView.findViewById(R.id.tvJourName);
		publishDateView=(TextView) rootView.findViewById(R.id.tvPublishDate);
		stageNumView=(TextView) rootView.findViewById(R.id.tvStageNum);
		pageNumView=(TextView) rootView.findViewById(R.id.tvPageNum);
		keywordView=(TextView) rootView.findViewById(R.id.tvKeyword);
		fromView=(TextView) rootView.findViewById(R.id.tvFrom);
		readLayout=(LinearLayout) rootView.findViewById(R.id.llRead);
		transferLayout=(LinearLayout) rootView.findViewById(R.id.llTransfer);
		introduceLayout=(LinearLayout) rootView.findViewById(R.id.llIntroduce);
		contentDataView=(TextView) rootView.findViewById(R.id.tvContentData);
		progressView = rootView.findViewById(R.id.pbWait);
		
		View bottomLayout=rootView.findViewById(R.id.bottom_bar);
		collectView=(ImageView) bottomLayout.findViewById(R.id.rss_read_collect);
		shareView=(ImageView) bottomLayout.findViewById(R.id.rss_read_share);
		textView=(ImageView) bottomLayout.findViewById(R.id.rss_read_text);
		
		// Hidden when the channel disables favorites, and disabled in every case until
		// updateCollectButton knows the favorite state.
		if (!ChannelConstants.collectEnabled) {
			collectView.setVisibility(View.GONE);
		}
		collectView.setEnabled(false);

		textView.setVisibility(View.GONE);
		shareView.setVisibility(View.GONE);
		// The searchResultInfo argument is read without a null check whenever detailKey is not 3
		// or isFromFavorite is true, so it must be present then.
		resultInfo = (SearchResultInfo) getArguments().getParcelable("searchResultInfo");
		boolean fromFavorite = getArguments().getBoolean("isFromFavorite", false);
		if (fromFavorite) {
			mode = 2;
			source = resultInfo.getFrom();
		}else {
            source=getArguments().getString("jsonString");
        }
		// Direct-detail path: the number and the saved d value are formatted, in that order, into
		// the Chinese or the foreign detail template. The result is rebuilt from just the number.
		if (getArguments().getInt(JournalDetailActivity.detailKey) == 3) {
			mode = 3;
			String savedUrl = getArguments().getString(JournalDetailActivity.dKey);
			String number = getArguments().getString(JournalDetailActivity.dxNumberUrlKey);
			String url = "";
			if (chinese)
				url = String.format(ScholarshipUrls.DETAIL_URL_CHINESE, number, savedUrl);
			else
				url = String.format(ScholarshipUrls.DETAIL_URL_FOREIGN, number, savedUrl);

			resultInfo = new SearchResultInfo();
			resultInfo.setDxid(number);
			updateCollectButton(number);
			startDetailLoad(url);
		}else {
			// Only favorite entries already hold display fields, so only they are bound before the
			// detail request returns.
			if (fromFavorite) {
				bindResultInfo(resultInfo);
			}
			if (!StringUtils.isEmpty(resultInfo.getDxid())) {
				updateCollectButton(resultInfo.getDxid());
			}else {
				// dxid lookup order: the dxNumber parameter of the result URL, then the dxid
				// parameter of firstUrl, or of readerUrl when firstUrl is empty. For example, a
				// URL ending in ?dxNumber=123&d=x gives 123 without looking further.
				String dxid = null;
				List<NameValuePair> params = null;
				if (!StringUtils.isEmpty(resultInfo.getUrl())) {
					params = NetworkUtil.parseParams(resultInfo.getUrl());
					dxid = NetworkUtil.getParamValue(params, "dxNumber");
				}
				if (StringUtils.isEmpty(dxid)) {
					if (!StringUtils.isEmpty(resultInfo.getFirstUrl())) {
						params = NetworkUtil.parseParams(resultInfo.getFirstUrl());
					}else if (!StringUtils.isEmpty(resultInfo.getReaderUrl())) {
						params = NetworkUtil.parseParams(resultInfo.getReaderUrl());
					}
					dxid = NetworkUtil.getParamValue(params, "dxid");
				}
				// With no dxid found, the collect button stays disabled.
				if (!StringUtils.isEmpty(dxid)) {
					updateCollectButton(dxid);
					resultInfo.setDxid(dxid);
				}
			}
			
			// No detail request is made when the result has no detail URL.
			if (!StringUtils.isEmpty(resultInfo.getDetailUrl())) {
				startDetailLoad(resultInfo.getDetailUrl());
			}
		}
	}
	
	/**
	 * Uses kname both as the page title and as the journal line. The introduction block is only
	 * ever shown, never hidden, so a later call with an empty introduction keeps the earlier text.
	 */
	final void bindResultInfo(SearchResultInfo resultInfo) {
		if (TextUtils.isEmpty(resultInfo.getFrom())) {
			resultInfo.setFrom(source);
		}
		setLabeledText(resultInfo.getKname(), titleView, "");
		setLabeledText(resultInfo.getTitle(), nameView, "");
		setLabeledText(resultInfo.getAuthor(), authorView, "作者：");
		setLabeledText(resultInfo.getKname(), journalView, "刊名：");
		setLabeledText(resultInfo.getYear(), publishDateView, "出版日期：");
		setLabeledText(resultInfo.getQiHao(), stageNumView, "期号：");
		setLabeledText(resultInfo.getPages(), pageNumView, "页码：");
		setLabeledText(resultInfo.getKeyword(), keywordView, "关键词：");
		setLabeledText(resultInfo.getFrom(), fromView, "来源：");
		if (!StringUtils.isEmpty(resultInfo.getIntroduce())) {
			contentDataView.setText(resultInfo.getIntroduce());
			introduceLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Re-enables the button that initViews disabled, after reading the stored favorite state for
	 * this dxid.
	 */
	private void updateCollectButton(String dxid) {
		if (accountManager.isFavorite(dxid)) {
			collected = true;
			collectView.setImageResource(R.drawable.rss_collected);
		} else {
			collected = false;
			collectView.setImageResource(R.drawable.rss_uncollected);
		}
		collectView.setEnabled(true);
	}
	
	/**
	 * Each call starts a new thread, which posts its results to handler as messages 4 and 3.
	 */
	private void startDetailLoad(String detailUrl) {
		DetailRequestThread thread = new DetailRequestThread(this, detailUrl);
		thread.start();
	}
	
	private ShareBeanProvider shareBeanProvider = new DetailShareProvider(this);
	
	/**
	 * Prefixes the label and shows the view, or hides the view when the text is empty; for
	 * example, author X with the author label shows the label followed by X, and an empty author
	 * hides the row.
	 */
	private void setLabeledText(String text, TextView view, String label) {
		if (!StringUtils.isEmpty(text)) {
			view.setText(label + text);
			view.setVisibility(View.VISIBLE);
		}else {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only ever reveals the rows. Transfer is offered when a transfer link is known or when the
	 * result reports itself available, since TransferThread can fetch the link on demand.
	 */
	final void updateReadButtons() {
		if (!StringUtils.isEmpty(readUrl)) {
			readLayout.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(mfUrl) || resultInfo.isAvailable()) {
			transferLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dxid is always stored as the title; the other fields are filled only when collected is
	 * false. Year and issue are joined as "2012 - 3" for year 2012 and issue 3, or as " - 3" when
	 * the year is empty, and stored through setPdfUrl. The title goes through setAuthor, the
	 * detail URL through setBookName and the source through setFirstUrl.
	 */
	final RssFavoriteInfo buildFavoriteInfo() {
		RssFavoriteInfo favoriteInfo = new RssFavoriteInfo();
        favoriteInfo.setTitle(resultInfo.getDxid());
        if (!collected) {
			StringBuffer yearAndQi=new StringBuffer();
			if (!StringUtils.isEmpty(resultInfo.getYear())) {
				yearAndQi.append(resultInfo.getYear());
			}
			if (!StringUtils.isEmpty(resultInfo.getQiHao())) {
				yearAndQi.append(" - "+resultInfo.getQiHao());
			}
			favoriteInfo.setAuthor(resultInfo.getTitle());
			favoriteInfo.setCoverUrl(resultInfo.getCoverUrl());
			if (!StringUtils.isEmpty(resultInfo.getIntroduce())) {
				favoriteInfo.setYear(resultInfo.getIntroduce());
			}
			favoriteInfo.setPageNum(resultInfo.getKname());
			favoriteInfo.setBookName(resultInfo.getDetailUrl());
			favoriteInfo.setPdfUrl(yearAndQi.toString());
			favoriteInfo.setIssue(12);
			// Stores the full millisecond clock.
			favoriteInfo.setTimestamp(System.currentTimeMillis());
			favoriteInfo.setFirstUrl(resultInfo.getFrom());
		}
        return favoriteInfo;
	}
	
	/**
	 * Syncs the flag and the icon with a favorite change and shows the matching toast.
	 */
	final void updateCollectState(boolean add) {
		if (add) {
			collected = true;
			collectView.setImageResource(R.drawable.rss_collected);
			ToastUtils.showToast(getActivity(), getActivity().getString(R.string.message_add_to_favorite));
		} else {
			collected = false;
			collectView.setImageResource(R.drawable.rss_uncollected);
			ToastUtils.showToast(getActivity(), getActivity().getString(R.string.message_remove_from_favorite));
		}
	}

	/**
	 * Builds the share query by hand. For dxid 123, d value abc and Chinese it yields
	 * shareMediaType=2&dxNumber=123&d=abc&languageType=0&source= with the source left empty.
	 */
	private String buildShareParams() {
		Bundle args = getArguments();
		int languageType = args.getBoolean("JournalDetailActivity_lanuage_chinese", true) ? 0 : 1;
	    StringBuffer temp = new StringBuffer();
	    temp.append("shareMediaType").append("=").append(2).append("&");
	    temp.append("dxNumber").append("=").append(resultInfo.getDxid()).append("&");
	    temp.append("d").append("=").append(getDParam()).append("&");
	    temp.append("languageType").append("=").append(languageType).append("&");
	    temp.append("source").append("=").append("");
	    return temp.toString();
    }

	/**
	 * Reads the d parameter from the detail URL; used both for sharing and for the statistics
	 * logged in onActivityResult.
	 */
	private String getDParam() {
		List<NameValuePair> nameValuePairs = NetworkUtil.parseParams(resultInfo.getDetailUrl());
		return NetworkUtil.getParamValue(nameValuePairs, "d");
	}

	/**
	 * The checks run in order: the reader prefix first, then the journal URL, then the fixed
	 * mobile host; any other link opens in the titled web viewer. A reader link containing
	 * readurl=X opens just X.
	 */
	final void openLink(String url) {
		// 在线阅读
		if (url.startsWith(ScholarshipUrls.READER_URL_PREFIX)) {
			openPdf(url.substring(url.indexOf("readurl=")+"readurl=".length()));
		}
		else if (url.contains(ScholarshipUrls.JOURNAL_URL)) {
			String dxid=NetworkUtil.getParamValue(NetworkUtil.parseParams(url), "dxid");
			Intent intent = new Intent(getActivity(), LoadingJournalActivity.class);
			intent.putExtra("dxid", dxid);
			// Request code 2 matches the journal branch in onActivityResult.
			startActivityForResult(intent, 2);
		}
		else if (url.contains("mobile.library.example/")) {
			openPdf(url);
		}
		// 外链
		else {
			Intent intent = new Intent(getActivity(), TitledWebViewer.class);
			intent.putExtra("url", url);
			intent.putExtra("title", resultInfo.getTitle());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}
	}
	
	protected void openPdf(String url) {
		Intent intent = new Intent(getActivity(), ReadOnlinePdf.class);
		intent.putExtra("url", url);
		intent.putExtra("deleteAfterRead", true);
		// Request code 1 matches the reader branch in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both request codes log the same d and dxNumber pair, and only when the launched screen
		// returns RESULT_OK with a non-null Intent; cancelled or data-less returns log nothing.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("d", getDParam()));
			params.add(new BasicNameValuePair("dxNumber", resultInfo.getDxid()));
			StatisticsLogger.logEvent(getActivity(), NetworkUtil.buildQueryString(params));
		}else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("d", getDParam()));
			params.add(new BasicNameValuePair("dxNumber", resultInfo.getDxid()));
			StatisticsLogger.logEvent(getActivity(), NetworkUtil.buildQueryString(params));
		}
	}
	
	final void showTransferDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.document_transfer, null);
		((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.transfer_message);
		EditText etMail = (EditText) view.findViewById(R.id.etEmail);
		// Kept in the verifyDialog field because TransferConfirmListener reads the code from it on
		// submit.
		verifyDialog = new VerifyCodeHelper();
		verifyDialog.bindView(view);
		// When the transfer link already carries an email parameter, the input is disabled and the
		// listener skips email validation.
		boolean emailParamed = !TextUtils.isEmpty(getMfEmailParam(mfUrl));
		// A known account email is prefilled and made non-focusable.
		if (!TextUtils.isEmpty(accountManager.getEmail())) {
			etMail.setText(accountManager.getEmail());
			etMail.setFocusable(false);
		}
		if (emailParamed) {
			etMail.setEnabled(false);
		}
		builder.setView(view);
		builder.setPositiveButton(R.string.submit, new TransferConfirmListener(this, emailParamed, etMail))
			   .setNegativeButton(R.string.cancel, null);
		builder.show();
		// The code is refreshed only after the dialog is shown.
		verifyDialog.refresh();
	}
	
	private String getMfEmailParam(String url) {
		return NetworkUtil.getParamValue(url, JournalDetailActivity.mfEmailKey);
	}
	
	final void showAlert(String message) {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(getActivity());
		dialogBuilder.setMessage(message);
		dialogBuilder.setPositiveButton(R.string.ok_button, null);
		dialogBuilder.show();
	}
	
	/**
	 * mail is null when the transfer link already carries the email; TransferThread reports back
	 * through handler messages 1 and 2.
	 */
	final void startTransfer(String mail, String vcode) {
		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();
		TransferThread thread = new TransferThread(this, mail, vcode);
		thread.start();
	}
	
	/**
	 * Builds the share card: type 2, the query string from buildShareParams, the title, and a
	 * content line made of each non-empty field with a leading space and its label.
	 */
	final ShareBean buildShareBean() {
		Bitmap image = null;
		ShareBean shareBean = new ShareBean();
	    shareBean.setType(2);
	    shareBean.setUrl(buildShareParams());
	    shareBean.setTitle(resultInfo.getTitle());
	    StringBuilder builder = new StringBuilder();
	    if (!StringUtils.isEmpty(resultInfo.getAuthor())) {
	    	builder.append(" 作者:").append(resultInfo.getAuthor());
	    }
	    if (!StringUtils.isEmpty(resultInfo.getPublisher())) {
	    	builder.append(" 出版社:").append(resultInfo.getPublisher());
	    }
	    if (!StringUtils.isEmpty(resultInfo.getYear())) {
	    	builder.append(" 出版日期:").append(resultInfo.getYear());
	    }
	    if (!StringUtils.isEmpty(resultInfo.getIsbn())) {
	    	builder.append(" ISBN:").append(resultInfo.getIsbn());
	    }
	    if (!StringUtils.isEmpty(resultInfo.getPages())) {
	    	builder.append(" 页数:").append(resultInfo.getPages());
	    }
	    if (!StringUtils.isEmpty(resultInfo.getIntroduce())) {
	    	builder.append(" 简介:").append(resultInfo.getIntroduce());
	    }
	    shareBean.setContent(builder.toString());
	    // A valid cover URL is downloaded on the calling thread, decoded and scaled to 50 by 50
	    // with filtering, and then the full-size bitmap is recycled. A failed download or decode
	    // leaves the thumbnail null.
	    if (UrlUtils.isValidUrl(resultInfo.getCoverUrl())) {
	    	Bitmap bitmap = null;
        	try {
				bitmap = BitmapFactory.decodeStream(new URL(resultInfo.getCoverUrl()).openStream());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	if (bitmap != null) {
        		int width = 50;
                int height = width;
                image = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.recycle();
        	}
        }
        shareBean.setThumbnail(image); // 封面图
        return shareBean;
    }
}
