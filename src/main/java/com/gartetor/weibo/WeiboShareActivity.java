/*
 * Share screen for a single platform, chosen by the ShareBean passed as the "shareBean" extra.
 * onCreate starts and binds WeiboService; onServiceConnected then calls loadShareBean. That method
 * looks up the account by share type and either fills the editable text or hides the layout and
 * starts the login. Sina and Tencent logins return through onActivityResult, which stores the
 * token on the account and notifies the binder's listeners. Renren uses its own client and login
 * listener. sendShare posts Sina and Tencent text through the binder and Renren as a feed;
 * onShareSuccess hides the progress view and closes the screen.
 */
package com.gartetor.weibo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chaoxing.core.CoreApplication;
import com.chaoxing.share.R;
import com.chaoxing.share.bean.ShareBean;
import com.gartetor.ui.GestureActivity;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.weibo.AccountDatabase;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class WeiboShareActivity extends GestureActivity implements ServiceConnection,View.OnClickListener  {
	
	//UI
	private RelativeLayout rootLayout;
	private TextView titleView;
	Button shareButton;
	private Button backButton;
	EditText contentEdit;
	TextView limitView;
	private Button bindButton;
	View sendingView;
	
	//data
	Context context;
	private WeiboAccount account;	
	private ShareBean shareBean;
	private String shareText;
	private String shareUrl;
	List<WeiboAccount> accounts;
	
	//service
	WeiboBinder serviceBinder;
	private AccountListener serviceCallback;//事件
	private SinaShareService sinaAuth;
	private TencentShareService tencentAuth;
	RennClient rennClient;
	
	//db
	AccountDatabase accountDb;
	
	/**
	 * Platform code taken from the ShareBean (1 Sina, 2 Tencent, 3 Renren). It picks the title and
	 * the login flow, and also serves as the account's database key.
	 */
	private int shareType;
	/**
	 * Same request codes as the manager screen, so both parse login results the same way.
	 */
	private final int tencentRequestCode = 100;
	private final int sinaRequestCode = 200;
	
	static final String TAG = WeiboShareActivity.class.getSimpleName();
	private boolean finishOnResume = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		context = this;
		initViews();
		
		accountDb = AccountDatabase.getInstance(context);
		
		Intent serviceIntent = new Intent(this,WeiboService.class); 
		startService(serviceIntent);
		bindService(serviceIntent,this,0);
		((CoreApplication)getApplication()).registerService(WeiboService.CLASS_NAME);
		
		onViewsReady();

		// The back gesture is registered with GestureActivity and read back through
		// getGestureDetector in dispatchTouchEvent.
		setGestureDetector(new GestureDetector(this,new ShareBackHandler(this,this)));
	}
	
	@Override
	protected void onResume() {
		// finishOnResume flips on every resume until a bound account is loaded. The first resume
		// at launch sets it true, so the next resume, after returning from a login screen,
		// finishes this activity. loadShareBean sets it back to false once a bound account is
		// found.
		if(finishOnResume){
			finish();
		}
		if(account == null || StringUtils.isEmpty(account.getUid())){
			finishOnResume = !finishOnResume;
		}
		super.onResume();
	}

	protected void onViewsReady(){
		
	}
	
	protected void setLayout() {
		setContentView(R.layout.weibo_share);
	}
	
	private void initViews() {
		titleView = (TextView)findViewById(R.id.tvTitle);
		shareButton = (Button)findViewById(R.id.btnShare);
		backButton = (Button)findViewById(R.id.btnBack);
		contentEdit = (EditText)findViewById(R.id.etWeiboContent);
		limitView = (TextView)findViewById(R.id.tvWeiboLimit);
		bindButton = (Button)findViewById(R.id.btnBindWeibo);
		sendingView = findViewById(R.id.rlSending);
		rootLayout = (RelativeLayout)findViewById(R.id.weibo_share_layout);
		
		bindButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new WordCountWatcher(this));
	}
	
	/**
	 * Runs from onServiceConnected, so the views, accountDb and the service objects are ready. A
	 * non-empty uid is the test for bound, matching the manager's unbind, which clears uid.
	 */
	final void loadShareBean(){
		Intent intent = getIntent();
		if(intent!=null){
			shareBean = (ShareBean) intent.getSerializableExtra("shareBean");
			shareUrl = shareBean.getShareUrl();
			shareType = shareBean.getShareType();
			// The share type is turned into a string key, so type 2 looks up account "2".
			account = accountDb.getAccount("" + shareType);
			
			// 1: sina, 2: tencent, 3: renren
			switch (shareType) {
			case 1:
				titleView.setText(R.string.weibo_sina);
				break;
				
			case 2:
				titleView.setText(R.string.weibo_tencent);
				break;
				
			case 3:
				titleView.setText(R.string.weibo_renren);
				break;

			default:
				break;
			}
			
			if(account !=null && !StringUtils.isEmpty(account.getUid())){
				finishOnResume = false;
				rootLayout.setVisibility(View.VISIBLE);
				bindButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.VISIBLE);
				buildShareText(shareBean);
			}else{
				rootLayout.setVisibility(View.GONE);
				bindButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
				// With no bound account, login starts at once, and the bind button stays visible
				// so the user can retry.
				startAuth();
			}
		}
	}
	
	private void applyShareText(){
		contentEdit.setText(shareText);
		// Puts the cursor at the end of the prefilled text.
		contentEdit.setSelection(shareText.length());
		contentEdit.setEnabled(true);
		shareButton.setEnabled(true);
	}
	
	/**
	 * Limits the text to 140 characters, counting each of the title and URL as one character
	 * shorter than it is. Example: a 10-character title, a 20-character URL and 150 characters of
	 * content give 140 − 9 − 19 = 112. The content is cut to its first 109 characters plus "...",
	 * then the title, a newline, the text, a newline and the URL are joined.
	 */
	private void buildShareText(ShareBean shareBean) {
		String shareUrl = shareBean.getUrl();
		String shareTitle = shareBean.getTitle();
		int remainLength = 140;
		StringBuilder share = new StringBuilder();
		
		// Type 7 uses only the title: no content, no URL and no length limit.
		if(shareBean.getType() == 7){
			if(!StringUtils.isEmpty(shareTitle)){
				share.append(shareTitle);
			}
		}else{
			if(!StringUtils.isEmpty(shareTitle)){
				share.append(shareTitle).append("\n");
				remainLength = 140 - (shareTitle.length() - 1);
			}
			
			if(!StringUtils.isEmpty(shareUrl)){
				remainLength = remainLength - (shareUrl.length() - 1);
			}
			String text = shareBean.getContent();
			if(text.length() > remainLength){
				// Math.max keeps the substring end at 0 or more. If remainLength is below 3, the
				// result is just "...".
				text = text.substring(0, Math.max(0, remainLength - "...".length())) + "...";
			}
			share.append(text);
			if(!StringUtils.isEmpty(shareUrl)){
				share.append("\n").append(shareUrl);
			}
		}
		
		shareText = share.toString();
		
		applyShareText();
	}
	
	
	private void sendShare() {
		// An unbound account returns without feedback; the toast appears only when the service is
		// not connected.
		if(serviceBinder == null || account == null || StringUtils.isEmpty(account.getUid())){
			if(serviceBinder == null){
				ToastUtils.showToast(context, R.string.message_weibo_unbind);
			}
			return;
		}
		sendingView.setVisibility(View.VISIBLE);
		String titleText = shareBean.getTitle();
		String targetUrl = shareBean.getUrl();
		// The link falls back from the bean's URL to WeiboConfig.defaultTargetUrl, then to
		// shareUrl.
		if(StringUtils.isEmpty(targetUrl)){
			if(StringUtils.isEmpty(WeiboConfig.defaultTargetUrl)){
				targetUrl = shareUrl;
			}else{
				targetUrl = WeiboConfig.defaultTargetUrl;
			}
		}
		if(account.getPlatform() == 2 || account.getPlatform() == 1){
			// The user's edited text is sent, not the built shareText.
			serviceBinder.shareToAccounts(titleText, contentEdit.getText().toString(), targetUrl, shareUrl, null,null);
		}else if(account.getPlatform() == 3){
			// The Renren feed gets a title and description cut to 27 characters, the edited text
			// as message, and shareUrl as the image. The reply goes to ShareRennCallback.
			PutFeedParam putFeedParam = new PutFeedParam();
			putFeedParam.setTitle(truncateText(titleText));
			putFeedParam.setMessage(contentEdit.getText().toString());
			putFeedParam.setDescription(truncateText(contentEdit.getText().toString()));
			putFeedParam.setActionTargetUrl(checkUrl(targetUrl));
			putFeedParam.setImageUrl(shareUrl);
			putFeedParam.setTargetUrl(checkUrl(targetUrl));	
			try {
				RennClient.getInstance(context).getRennService().sendAsynRequest(putFeedParam,new ShareRennCallback(this));
			} catch (RennException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns a null URL into "" and logs it, so the feed parameters never get null.
	 */
	private String checkUrl(String url){
		if(url == null){
			Logger.error(TAG, "weibo share url is null");
			url = "";
		}
		return url;
	}
	
	/**
	 * Text over 27 characters keeps its first 27 plus "...": a 40-character name becomes 30
	 * characters. Shorter text is unchanged, and null becomes "".
	 */
	private String truncateText(String text){
		if(text == null){
			Logger.error(TAG, "substring failed, weibo name or description is null.");
			text = "";
		}else if(text.length() > 27){
			text = text.substring(0, 27) + "...";
		}
		return text;
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btnShare){
			sendShare();
		}else if(view.getId() == R.id.btnBack){
			finish();
		}else if(view.getId() == R.id.btnBindWeibo){
			startAuth();
		}
	}

	/**
	 * Same launch logic as the manager screen, but with the hold animation. The Renren client is
	 * fetched again on each call.
	 */
	private void startAuth(){
		if(shareType == 1){
			Intent setupAuth = new Intent(this,WeiboSinaAuthActivity.class);
			if(sinaAuth !=null){
				setupAuth.putExtra("title", getResources().getString(R.string.weibo_sina));
				startActivityForResult(setupAuth, sinaRequestCode);
				overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
			}
		}else if(shareType == 2){
			Intent setupAuth = new Intent(this,WeiboTencentAuthActivity.class);
			if(tencentAuth != null){
				setupAuth.putExtra("oauth", tencentAuth.getTencentClient());
				setupAuth.putExtra("title", getResources().getString(R.string.weibo_tencent));
				startActivityForResult(setupAuth, tencentRequestCode);
				overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
			}
		}else if(shareType == 3){
			rennClient = RennClient.getInstance(this);
			rennClient.setLoginListener(new ShareRennLoginListener(this));
			rennClient.login(this);
		}
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		serviceBinder = (WeiboBinder)service;
		if(serviceBinder !=null){
			tencentAuth = (TencentShareService)serviceBinder.getAccountService(2);
			sinaAuth = (SinaShareService)serviceBinder.getAccountService(1);
			accounts = serviceBinder.getAccounts();
			// The account lookup runs before the listener is added, so the first screen state
			// comes from the database.
			loadShareBean();
			
			serviceCallback = new ShareListener(this);
			serviceBinder.addListener(serviceCallback);
		}
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	@Override
	protected void onDestroy() {
		// Removes this screen's listener before unbinding, so the binder holds no reference to the
		// destroyed activity.
		if(serviceBinder !=null && serviceCallback !=null){
			serviceBinder.removeListener(serviceCallback);
		}
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getGestureDetector() != null && getGestureDetector().onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);		
	}

	/**
	 * Hides the sending view, shows the success toast, then closes the screen.
	 */
	final void onShareSuccess() {
		sendingView.setVisibility(View.GONE);
		ToastUtils.showToast(context, R.string.share_success);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the manager screen, a login that returns no data closes this screen. Sina data is
		// accepted whatever the result code, and only the first platform-1 account is updated.
		if(requestCode == sinaRequestCode){
			if(data !=null){
				Bundle extras = data.getExtras();
			    String accessToken = extras.getString("access_token");
			    String expiresIn = extras.getString("expires_in");
			    String uid = extras.getString("uid");
			    if(expiresIn == null){
			    	expiresIn = "0";
			    }
			    com.weibo.sdk.android.a_2 token = new com.weibo.sdk.android.a_2(accessToken, expiresIn);
			    sinaAuth.setSinaClient(token);
			    
		    	for(WeiboAccount account:accounts){
		    		if(account.getPlatform() == 1){
		    			StatisticsLogger.onSinaBind(this);
		    			account.setBound(1);
		    			account.setAccessToken(token.a());
		    			account.setTokenKey(token.a());
		    			account.setUid(uid);
		    			account.setExpiresAt(token.b());
		    			
		    			Logger.debug((new Date(account.getExpiresAt())).toLocaleString());
		    			
		    			accountDb.updateAccount(account);	    			
		    			if(serviceBinder != null){
		    				serviceBinder.notifyListeners();
		    			}
		    			break;
		    		}
		    	}
			}else{
				finish();//截取微博客户端令牌，返回空
			}
		}else if(requestCode == tencentRequestCode){
			if(data == null){
				finish();//截取腾讯微博客户端令牌，返回空
			}else if (resultCode == 2) {
				Bundle extras = data.getExtras();
				Serializable value = extras.getSerializable("oauth");
				com.tencent.b.f.a_2 auth = (com.tencent.b.f.a_2) value;
				
				if (auth.b() == 0) {
					ToastUtils.showToast(getApplicationContext(),"登陆成功");
					tencentAuth.setTencentClient(auth);
					
					String nick = data.getStringExtra("nick");
					
					for(WeiboAccount account:accounts){
			    		if(account.getPlatform() == 2){
			    			StatisticsLogger.onTencentBind(this);
			    			account.setBound(1);
			    			account.setAccessToken(auth.e());
			    			account.setTokenKey(auth.a());
			    			account.setUid(nick);//用户uid
			    			// The parsed value is treated as seconds: "3600" gives an expiry one
			    			// hour after now.
			    			account.setExpiresAt(System.currentTimeMillis() + Long.parseLong(auth.f()) * 1000);
			    			
			    			Logger.debug(DateFormat.getDateTimeInstance().format(new Date(account.getExpiresAt())));
			    			
			    			accountDb.updateAccount(account);
			    			
			    			if(serviceBinder != null){
			    				serviceBinder.notifyListeners();
			    			}
			    			break;
			    		}
			    	}
				}
			}
		}
	}
}
