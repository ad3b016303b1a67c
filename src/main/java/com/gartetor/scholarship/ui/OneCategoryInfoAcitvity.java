/*
 * Base screen for a single journal or newspaper category: a ListView with a header card (name,
 * ISSN, cycle, cover, calendar button) and a hidden "more" footer, backed by resultList through
 * ResultAdapter. onCreate builds the views, the CategoryResultHandler, the adapter and the
 * listeners; subclasses fill the header in showJournalInfo and supply behaviour through
 * onDataLoaded, onCalendarButtonClicked and onResultClicked, which do nothing here. Reaching the
 * list bottom sends message 3 to the handler, and loadData starts LoadCategoryThread. openResource
 * resolves and checks a detail link and reports the outcome to the handler as message 6 or 8.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.util.StringUtils;
import com.gartetor.cache.CachePathUtils;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.api.ScholarshipApi;
import com.gartetor.scholarship.document.JourCategoryInfo;
import com.gartetor.scholarship.document.NPCategoryInfo;
import com.gartetor.scholarship.document.NumberLabel;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class OneCategoryInfoAcitvity extends BaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private int adapterMode = 8;

	protected String listUrl;

	ResultAdapter adapter;
	/**
	 * The header takes list position 0, so list position p shows resultList index p-1; each map
	 * keeps its SearchResultInfo under "resultInfo".
	 */
	ArrayList<Map<String, Object>> resultList;

	protected JourCategoryInfo journalInfo;
	protected NPCategoryInfo npCategoryInfo;
	protected String journalName;
	protected String coverPath;

	protected CategoryResultHandler resultHandler;

	ListView listView;
	View footerView;
	RelativeLayout moreLayout;
	/**
	 * Set before message 3 is sent so that further scroll callbacks at the bottom send nothing
	 * more while it stays true.
	 */
	boolean loadingMore = false;
	/**
	 * Raw ListView position of the last clicked row, header included; getCurrentIndex turns it
	 * into a resultList index.
	 */
	private int selectedPosition;

	private View headerView;
	protected TextView journalNameText;
	protected TextView issnText;
	protected TextView issueText;
	protected TextView publishCycleText;
	protected ImageView coverImage;
	private Button moreButton;
	private Button headerButton;
	RelativeLayout headerLayout;
	protected ProgressDialog progressDialog;
	protected int pageIndex = 1;
	protected int resultCount = 0;

	protected TextView titleText;
	View loadingView;
	private GestureRelativeLayout gestureLayout;
	private GestureDetector gestureDetector;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_category);
		imageLoader = ImageLoader.getInstance();

		// Must run before the adapter and listeners are set, since it finds listView and
		// headerButton and adds the header and footer, which older Android versions only accept
		// before setAdapter.
		initViews();
		resultHandler = new CategoryResultHandler(this);

		resultList = new ArrayList<Map<String, Object>>();
		// Empty placeholders so the fields are never null; subclasses overwrite them after calling
		// super.onCreate.
		journalInfo = new JourCategoryInfo();
		npCategoryInfo = new NPCategoryInfo();
		adapter = new ResultAdapter(this,
				resultList, R.layout.search_results_journal_list_item);
		adapter.setViewType(adapterMode);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		headerButton.setOnClickListener(this);
		// Swipe gestures are detected by CategoryInfoSwipeBackListener and fed from the container
		// layout.
		gestureDetector = new GestureDetector(this, new CategoryInfoSwipeBackListener(this, this));
		gestureLayout.setGestureDetector(gestureDetector);
		progressDialog = new ProgressDialog(this);
		// Cancellable dialog shared with subclasses, for example the newspaper screen's transmit.
		progressDialog.setCancelable(true);
	}
	
	/**
	 * Default header for a journal: the magid serves as the cover cache key, and the cover falls
	 * back to the bundled image when the cached file is absent or fails to load.
	 */
	protected void showJournalInfo() {
		coverPath = journalInfo.getMagid();
		journalName = journalInfo.getName();
		titleText.setText(journalName);
		journalNameText.setText("刊名："+journalName);
		issnText.setText("ISSN："+journalInfo.getIssn());
		publishCycleText.setText("出版周期："+journalInfo.getPeriod());
		Bitmap coverBitmap = null;
		String npPath = CachePathUtils.getCoverPath(coverPath);
		if (!StringUtils.isEmpty(npPath)) {
			File coverFile = new File(npPath);
			if (coverFile.exists()) {
				Uri imageUri = Uri.fromFile(coverFile);
				coverBitmap = imageLoader.loadImageSync(imageUri.toString());
			}
		}
		if (coverBitmap != null) {
			coverImage.setImageBitmap(coverBitmap);
		} else {
			coverImage.setImageResource(R.drawable.newspaper_cover_content);
		}
	}


	/**
	 * Header and footer are inflated with a null parent and attached to the list; the footer's
	 * more button and wait layout start hidden and only onScroll shows the wait layout.
	 */
	public void initViews() {
		gestureLayout = (GestureRelativeLayout)findViewById(R.id.grlContainer);
		titleText = (TextView) findViewById(R.id.tvTitle);

		listView = (ListView) findViewById(R.id.lvContent);
		loadingView = findViewById(R.id.pbWait);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.jour_content_head, null);
		journalNameText = (TextView) headerView.findViewById(R.id.jcName);
		issnText = (TextView) headerView.findViewById(R.id.jcIssn);
		publishCycleText = (TextView) headerView.findViewById(R.id.jcPublishDate);
		coverImage = (ImageView) headerView.findViewById(R.id.jourCover);
		headerButton = (Button) headerView.findViewById(R.id.jcButton);
		issueText = (TextView) headerView.findViewById(R.id.jcqihao);
		headerLayout = (RelativeLayout) headerView.findViewById(R.id.view1);
		listView.addHeaderView(headerView);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footer_more, null);
		moreLayout = (RelativeLayout) footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button) footerView.findViewById(R.id.btnMore);
		listView.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		moreLayout.setVisibility(View.GONE);
	}

	/**
	 * Each call starts a new LoadCategoryThread; the flag tells it whether this is a follow-up
	 * page rather than the first load.
	 */
	public void loadData(boolean more) {
		LoadCategoryThread getRTXDetailThread = new LoadCategoryThread(this,
				more);
		getRTXDetailThread.start();
	}

	/**
	 * Hook for subclasses to fill playList with one page of results; empty here.
	 */
	protected void onDataLoaded(ArrayList<Map<String, Object>> playList) {
	}

	@Override
	public void onClick(View v) {
		// Only the header's calendar button is handled; the animation follows the subclass's
		// startActivity.
		if (v.getId() == R.id.jcButton) {
			onCalendarButtonClicked();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.scale_out_left);
		}
	}

	protected void onCalendarButtonClicked() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 载入更多数据
		if (totalItemCount > 2
				&& totalItemCount == firstVisibleItem + visibleItemCount) {
			if (!loadingMore) {
				loadingMore = true;
				footerView.setVisibility(View.VISIBLE);
				moreLayout.setVisibility(View.VISIBLE);
				listView.setFooterDividersEnabled(true);
				resultHandler
						.obtainMessage(3)
						.sendToTarget();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header and is ignored. With 3 results, positions 1 to 3 map to indexes
		// 0 to 2, and the footer at position 4 fails the size check.
		selectedPosition = position;
		if (position == 0) {
		} else {
			if (resultList != null && position <= resultList.size()) {
				onResultClicked( (SearchResultInfo)resultList.get(position - 1).get("resultInfo"));
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.scale_out_left);
			}
		}

	}

	protected void onResultClicked(SearchResultInfo resultInfo) {
		
	}

	/**
	 * Returns -1 when the header was the last row clicked.
	 */
	protected int getCurrentIndex() {
		return selectedPosition - 1;
	}

	// resolves the link when none is given, then checks the resource and reports the result to the handler
	protected void openResource(String link, String expression, String needLink) {
		// True only when the link was resolved here, so it is saved back on the clicked result at
		// the end.
		boolean needLocate = false;
		// With no link: an account without email is first checked against expression, and a zero
		// number reports the label as message 8 and stops; then the detail URL is requested, and
		// an empty answer shows the no-resource toast and stops.
		if (StringUtils.isEmpty(link)) {
			if (StringUtils.isEmpty(AccountManager.getInstance().getEmail())) {
				NumberLabel nLabel = AccountManager.getInstance().checkAccount(new Object[]{expression});
				if (nLabel.getNumber() == 0) {
					resultHandler.obtainMessage(8,nLabel.getLabel())
							.sendToTarget();
					return;
				}
			}
			link = ScholarshipApi.requestDetailUrl(needLink, true);
			if (StringUtils.isEmpty(link)) {
				ToastUtils.showToast(this, R.string.no_resource);
				return;
			} else {
				needLocate = true;
			}

		}
		// A link not on DETAIL_URL keeps only what follows its first "&"; if there is no "&",
		// indexOf gives -1 and the whole link is kept.
		if (!link.contains(ScholarshipUrls.DETAIL_URL)) {
			String urlParams = link.substring(link.indexOf("&")+1);
			link = ScholarshipUrls.DETAIL_URL + urlParams;
		}
		// A number of 0 or 1 reports the label as message 6; any other number reports it as
		// message 8.
		NumberLabel numberLabel = ScholarshipApi.requestDetail(link);

		if (numberLabel.getNumber() == 0 || numberLabel.getNumber() == 1) {
			resultHandler.obtainMessage(6,numberLabel.getLabel()).sendToTarget();
		}
		else {
			resultHandler.obtainMessage(8,numberLabel.getLabel()).sendToTarget();
		}

		// Stores the resolved link as the clicked result's first URL, so a later click on the same
		// row can take the first-URL path instead of resolving it again.
		if (needLocate && !StringUtils.isEmpty(link)) {
			((SearchResultInfo) resultList.get(getCurrentIndex()).get("resultInfo")).setFirstUrl(link);
		}
	}
	@Override
	public void onBackPressed() {
		// Finishes first, then swaps in the back animation before the default back handling.
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}
}
