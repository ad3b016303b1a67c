/*
 * Shows one book's reviews in a list whose header holds the review editor and whose two footers
 * hold a loading row and an empty-state text, and it posts new reviews. Loading runs in
 * BookReviewLoadThread, and scrolling to the end asks BookReviewHandler to load more. Posting runs
 * in CommentPostThread. These classes get this activity and share its package-private fields, such
 * as reviews, pageNum, loadingReviews and postingReview. The header hint shows the remaining
 * character count as the text changes.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseTitleActivity;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.AccountManager;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.scholarship.document.BookReview;

import java.util.ArrayList;
import java.util.List;

public class BookReviewActivity extends BaseTitleActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener{


	/**
	 * remainingChars starts at the full limit and is recomputed after every edit: with 500 and 120
	 * characters typed, it becomes 380.
	 */
	private int maxReviewLength = 500;
	private int remainingChars = maxReviewLength;
	InputMethodManager inputMethodManager;
	ListView reviewList;
	private View headerView;
	View footerView;
	private View noInfoView;
	View loadingView;
	/**
	 * Page index for loading reviews, starting at 1. It is package-private so the loading classes
	 * can read and advance it.
	 */
	int pageNum = 1;
	/**
	 * Keeps onScroll from sending more than one load-more message until it is cleared again.
	 */
	protected boolean loadingReviews = false;
	private RelativeLayout sendingLayout;
	EditText reviewInput;
	private TextView limitHint;
	private CheckBox shareCheckBox;
	private Button sendButton;
	RelativeLayout moreLoadingLayout;
	private Button moreButton;
	TextView noInfoText;
	List<BookReview> reviews;
	BookReviewAdapter reviewAdapter;
	private BookReviewLoadThread loaderThread;
	BookReviewHandler reviewHandler;
	int reviewTotal;
	String commentUrl;
	private String commentBaseUrl = "http://mc.m.5read.com/api/note/comment/getComments.jspx?dxid=";
	String commentPageSuffix = "&pageSize=20&pageNum=";
	private String dxId;
	private String bookName;
	/**
	 * This class only sets it. onClick ignores taps on send while it is true.
	 */
	boolean postingReview = false;
	int pageOffset;
	private String userId;
	private GestureDetector gestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_review);
		initViews();
		initGestureDetector();
		
		
		reviews = new ArrayList<BookReview>();
		reviewHandler = new BookReviewHandler(this);
		reviewAdapter = new BookReviewAdapter(this, reviews);
		reviewList.setAdapter(reviewAdapter);
		
		dxId = getIntent().getStringExtra("dxid");
		bookName = getIntent().getStringExtra("bookName");
		commentUrl = getIntent().getStringExtra("commentUrl");
		// Reviews load at startup only when a comment URL was passed. Otherwise the list shows
		// just the header and footers.
		if(commentUrl!=null&&!commentUrl.equals("")){
			loadReviews(false);
		}
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		userId = AccountManager.getInstance().getUserId();
		
		reviewInput.addTextChangedListener(this);
		reviewList.setOnScrollListener(this);
		sendButton.setOnClickListener(this);
	}

	private void initViews(){
		reviewList = (ListView)findViewById(R.id.lvReview);
		sendingLayout = (RelativeLayout)findViewById(R.id.rlSending);
		
		loadingView = findViewById(R.id.pbLoading);
		loadingView.setVisibility(View.VISIBLE);
		
		// Inflated with no parent and added as a list header, so the editor and send button scroll
		// along with the reviews.
		headerView = LayoutInflater.from(this).inflate(R.layout.book_review_list_item_header_view, null);
		
		reviewInput = (EditText)headerView.findViewById(R.id.etBookReview);
		limitHint = (TextView)headerView.findViewById(R.id.tvReviewLimit);
		// At first the hint shows the full limit; afterTextChanged then replaces it with the
		// remaining count.
		limitHint.setText(String.format(getResources().getString(R.string.book_review_num_limit), maxReviewLength));
		
		shareCheckBox = (CheckBox)headerView.findViewById(R.id.cbShareTo);
		sendButton = (Button)headerView.findViewById(R.id.ibtnReview);
		reviewList.addHeaderView(headerView);
		
		footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, null);
		moreLoadingLayout = (RelativeLayout)footerView.findViewById(R.id.rlWaitMore);
		moreButton = (Button)footerView.findViewById(R.id.btnMore);
		reviewList.addFooterView(footerView);
		moreButton.setVisibility(View.GONE);
		reviewList.setFooterDividersEnabled(false);
		moreLoadingLayout.setVisibility(View.GONE);
		
		noInfoView = LayoutInflater.from(this).inflate(R.layout.book_review_no_infor, null);
		noInfoText = (TextView)noInfoView.findViewById(R.id.tvNoInfor);
		noInfoText.setVisibility(View.GONE);
		// Second footer after the loading row; both start hidden.
		reviewList.addFooterView(noInfoView);
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(BookReviewActivity.this, new BookReviewSwipeBackListener(this, this));
	}
	
	/**
	 * Cancels the previous loader before starting a new one, so only the newest thread is left
	 * with its cancel flag clear.
	 */
	protected void loadReviews(boolean isLoadingMore) {
		if (loaderThread != null) {
			loaderThread.setCancelled(true);
		}
		loaderThread = new BookReviewLoadThread(this, isLoadingMore);
		loaderThread.start();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(remainingChars == 0){
			s.subSequence(0, start);
		}
		else if(count > remainingChars){
			s.subSequence(0, start + remainingChars);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Counts the whole editor's text, so pasting 520 characters into an empty field gives -20.
		remainingChars = maxReviewLength - s.length();
		limitHint.setText(String.format(getResources().getString(R.string.book_review_num_limit), remainingChars));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Once the list holds more than the header and footers, reaching the last item
		// triggers one more-load until loadingReviews is cleared.
		if (totalItemCount > reviewList.getHeaderViewsCount() + reviewList.getFooterViewsCount()
				&& totalItemCount == firstVisibleItem + visibleItemCount) {
			if (!loadingReviews) {
				loadingReviews = true;
				moreLoadingLayout.setVisibility(View.VISIBLE);
				reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_LOAD_MORE).sendToTarget();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnReview) {
			String reviewContent = reviewInput.getText().toString();
			reviewContent = reviewContent.trim();
			if(reviewContent == null || reviewContent.equals("")){
				ToastUtils.showToast(BookReviewActivity.this, "评论内容不能为空！");
			}else{
				// A post already in flight ignores the tap.
				if (postingReview) {
					return;
				}
				// A missing book id skips posting and sends message 4
				// with pageOffset reset.
				if (dxId == null || dxId.equals("")) {
					pageOffset = 0;
					reviewHandler.obtainMessage(BookReviewHandler.MESSAGE_POST_COMMENT).sendToTarget();
				}else{
					try {
						String encodedContent = NetworkUtil.urlEncode(reviewContent);
						String encodedUserId = NetworkUtil.urlEncode(userId);
						String encodedBookName = NetworkUtil.urlEncode(bookName);
						
						// Content, user id and book name are URL-encoded; dxId is inserted as it
						// stands.
						String postUrl = String.format(ScholarshipUrls.COMMENT_POST_URL, dxId, encodedUserId, encodedBookName, encodedContent);
						// Set before the thread starts so a second tap during posting is
						// ignored above.
						postingReview = true;
						new CommentPostThread(this, postUrl, null).start();						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// A touch the gesture detector consumes never reaches the list or the editor.
    	boolean handled = gestureDetector.onTouchEvent(event);
		return handled ? true : super.dispatchTouchEvent(event);
	}
}
