/*
 * Collects a page range, an email address and a verification code for sending part of a book,
 * checks them, and hands the request to DocumentTransferThread while a progress dialog shows. The
 * intent supplies the book's page count ("pageNum") and an optional transfer URL. When that URL
 * carries an email parameter, the email field is filled from it and locked, and the transfer is
 * given a null email. Submission starts from the submit button or from the keyboard action on the
 * end-page field. Back presses and the back button go through finishWithResult, which returns the
 * transfer URL only when the email was typed by the user.
 */
package com.gartetor.scholarship.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaoxing.core.BaseTitleActivity;
import com.chaoxing.core.util.StringUtils;
import com.chaoxing.core.widget.AlertDialogBuilder;
import com.gartetor.util.EmailUtils;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.scholarship.R;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.widget.Switch;

/**
 * 传递界面
 *
 */
public class BookDocumentTransfer extends BaseTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener{

	/**
	 * Query parameter names looked up in the transfer URL: the email one by parseEmail and the
	 * book-name one by buildDetailUrl.
	 */
	public static String EMAIL_PARAM = "fbf.email";
	public static String BOOK_NAME_PARAM = "fbf.bookname";
	
	private TextView titleView;

	private LinearLayout startPageGroup;
	private LinearLayout endPageGroup;
	private TextView startPageLabel;
	private EditText startPageInput;
	private TextView endPageLabel;
	private EditText endPageInput;
	private Switch switchView;
	private Button submitButton;
	private Button backButton;
	private TextView pageNumNotice;
	protected String pageNum;
	protected String transferApiUrl = ScholarshipUrls.DOCUMENT_TRANSFER_URL;
	protected ProgressDialog progressDialog;
	private LinearLayout emailGroup;
	private EditText emailInput;
	private InputMethodManager inputMethodManager;
	/**
	 * Mirrors the switch through onCheckedChanged; in this class it is only logged before a
	 * transfer starts.
	 */
	protected boolean switchOn = false;
	DocumentTransferHandler transferHelper;
	String transferUrl;
	private GestureDetector gestureDetector;
	VerifyCodeHelper verifyCodeHelper;
	/**
	 * True only when transferUrl is non-empty and holds a non-empty email parameter. It decides
	 * whether the email field is editable, whether submission checks it, and whether a result is
	 * returned.
	 */
	private boolean emailFromUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_detail_transfer);
		initViews();
		initGestureDetector();
		
		transferHelper = new DocumentTransferHandler(this);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);	
		// Because the dialog is cancelable, TransferDismissListener also hears about the user
		// cancelling it, not only code dismissing it.
		progressDialog.setOnDismissListener(new TransferDismissListener(this));
		
		pageNum = getIntent().getStringExtra("pageNum");
		transferUrl = getIntent().getStringExtra("transferUrl");
		
		if(!StringUtils.isEmpty(transferUrl)){
			emailFromUrl = !TextUtils.isEmpty(parseEmail(transferUrl));
		}
		if(emailFromUrl){
			emailInput.setText(parseEmail(transferUrl));
			emailInput.setEnabled(false);
		}
		// If the intent lacked pageNum, the notice is still formatted, and submitTransfer later
		// refuses the request with a toast.
		pageNumNotice.setText(getString(R.string.transmit_pagenum_notice, pageNum));
		
		startPageInput.requestFocus();
		inputMethodManager.showSoftInput(startPageInput, 0);
		
		// verifyCodeHelper is created in initViews, so initViews must run before this refresh.
		verifyCodeHelper.refresh();
	}
	
	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this, new TransferSwipeBackListener(this, this));
	}

	private void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("文献传递");
		
		startPageGroup = (LinearLayout)findViewById(R.id.startPage);
		endPageGroup = (LinearLayout)findViewById(R.id.endPage);
		
		startPageLabel = (TextView)startPageGroup.findViewById(R.id.labelInfo);
		startPageLabel.setText("起始页");
		startPageInput = (EditText)startPageGroup.findViewById(R.id.editInfo);
		endPageLabel = (TextView)endPageGroup.findViewById(R.id.labelInfo);
		endPageLabel.setText("结束页");
		endPageInput = (EditText)endPageGroup.findViewById(R.id.editInfo);
		
		switchView = (Switch)findViewById(R.id.swh_select);
		switchView.setChecked(false);
		switchView.setOnCheckedChangeListener(this);
		
		submitButton = (Button)findViewById(R.id.btnSubmit);
		submitButton.setVisibility(Button.VISIBLE);
		backButton = (Button)findViewById(R.id.btnBack);
		
		pageNumNotice = (TextView)findViewById(R.id.tvPageNumNotice);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// Gives the end-page field a search action key so that onEditorAction can submit straight
		// from the keyboard.
		endPageInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		endPageInput.setOnEditorActionListener(this);
		
		emailGroup = (LinearLayout)findViewById(R.id.vEmailGroup);
		emailInput = (EditText)findViewById(R.id.etEmail);
		verifyCodeHelper = new VerifyCodeHelper();
		verifyCodeHelper.bindView(this);
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnSubmit) {
			submitTransfer();
		} else if (id == R.id.btnBack) {
			progressDialog.dismiss();
			finishWithResult();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: email (only when
	 * not taken from the URL), both pages filled, both parse, count between 1 and 50, book page
	 * count known, both pages within the book, then the verification code. For example, 10 to 70
	 * gives 61 pages and is refused, while 10 to 40 in a 300-page book passes once a code is
	 * entered.
	 */
	private void submitTransfer() {
		String startPage = startPageInput.getText().toString();
		String endPage = endPageInput.getText().toString();
		String email = null;
		String verifyCode = verifyCodeHelper.getVerifyCode();
		// When the email came from the URL it stays null and is passed to the transfer thread as
		// null.
		if(!emailFromUrl){
			email = String.valueOf(emailInput.getText());
			if(!EmailUtils.isValidEmail(email)){
				ToastUtils.showToast(this, R.string.please_input_your_email_correctly);
				return;
			}
		}
		if(startPage.equals("") || endPage.equals("")){
			ToastUtils.showToast(this, "请输入起始页和结束页");
		}
		else{
			// Text that parseInt cannot read, such as a number too large for an int, is refused.
			int startPageNum;
			int endPageNum;
			try{
				startPageNum = Integer.parseInt(startPage);
				endPageNum = Integer.parseInt(endPage);
			}catch(NumberFormatException e){
				ToastUtils.showToast(this, "页码无效");
				return;
			}
			// Both end pages count, so 1 to 50 gives 50 pages and 5 to 5 gives one.
			int pagesCount = endPageNum - startPageNum + 1;
			if(pagesCount > 50){
				ToastUtils.showToast(this, "传递页数不能大于50");
			}else if(pagesCount<1){
				ToastUtils.showToast(this, "传递页数不能小于1");
			}else{
				if(pageNum == null || pageNum.equals("")){
					ToastUtils.showToast(this, "图书页码初始化失败");
				}
				else{
					int mPageNum = Integer.parseInt(pageNum);
					// Each page number is compared with the book's page count. With 300 pages, 290
					// to 310 is refused here even though its count of 21 passed the size check
					// above.
					if(startPageNum>mPageNum||endPageNum>mPageNum){
						ToastUtils.showToast(this, String.format("页码无效，本书共有%d页",mPageNum));
					}
					else{
						
						if(TextUtils.isEmpty(verifyCode)){
							ToastUtils.showToast(this, "请输入验证码");
						}else{
							Log.i("Book","switchOn ："+switchOn);
							startTransfer(startPage, endPage, email, verifyCode);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns whatever NetworkUtil.getParamValue finds for the email parameter in the given URL.
	 */
	private String parseEmail(String transferUrl){
		return NetworkUtil.getParamValue(transferUrl, EMAIL_PARAM);
	}

	/**
	 * 图书传递
	 */
	public void startTransfer(String startPage, String endPage, String email, String verifyCode){
		// The dialog stays up while DocumentTransferThread runs. The thread is given this activity
		// so it can report back.
		progressDialog.setMessage("正在进行文献传递…");
		progressDialog.show();
		DocumentTransferThread transferThread = new DocumentTransferThread(this,email,startPage,endPage,verifyCode);
		transferThread.start();
	}
	
	/**
	 * Appends everything from the book-name parameter onward to BOOK_DETAIL_URL. For example,
	 * "...?a=1&fbf.bookname=X&y=2" gives BOOK_DETAIL_URL followed by "fbf.bookname=X&y=2". It
	 * returns "" for empty input, or when the parameter is missing or sits at index 0.
	 */
	public static String buildDetailUrl(String transferUrl) {
		String detailUrl = "";
		if(!StringUtils.isEmpty(transferUrl)){
			int bookNameIndex = transferUrl.indexOf(BOOK_NAME_PARAM);
			if(bookNameIndex>0){
				String transferParams = transferUrl.substring(bookNameIndex);
				detailUrl = ScholarshipUrls.BOOK_DETAIL_URL+transferParams;
			}
		}
		return detailUrl;
	}
	
    /**
     * Shows an alert whose one OK button just closes it. It is package-private so that helper
     * classes in this package can report messages through it.
     */
    final void showMessage(String message) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(R.string.ok_button, null);
		dialog.show();
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector sees each touch that reaches the activity, but its result is
		// ignored and normal handling still runs.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	final void finishWithResult() {
		// Without this branch no result is set, so the caller gets the default RESULT_CANCELED.
		if(!emailFromUrl && !StringUtils.isEmpty(transferUrl)){
			Intent data = new Intent();
			data.putExtra("transferUrl", transferUrl);
			setResult(RESULT_OK, data);
		}
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search, done and next actions, or an Enter key release, all submit. True is returned for
		// every action, so the editor's own default handling never runs.
		if(actionId == EditorInfo.IME_ACTION_SEARCH ||
				actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT){
			submitTransfer();
		}
		else if (event!=null
				&&event.getAction() == KeyEvent.ACTION_UP
				&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			submitTransfer();
		}
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			switchOn = true;
		}
		else{
			switchOn = false;
		}
	}
	
}
