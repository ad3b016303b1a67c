/*
 * Shows the user's share accounts and lets each one be bound or unbound. onCreate starts and binds
 * WeiboService. onServiceConnected takes the per-platform share services and the account list from
 * the WeiboBinder, builds the adapter on that list and registers a listener; until then accounts
 * and adapter are null. Binding opens the Sina or Tencent web login for a result (request codes
 * 200 and 100), or the Renren client login. onActivityResult writes the returned token onto the
 * matching account, saves it to AccountDatabase and has the binder notify its listeners. Unbinding
 * clears the same fields and follows the same save-and-notify path.
 */
package com.gartetor.weibo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.BaseActivity;
import com.chaoxing.core.CoreApplication;
import com.chaoxing.share.R;
import com.gartetor.util.Logger;
import com.gartetor.util.StatisticsLogger;
import com.gartetor.util.ToastUtils;
import com.gartetor.weibo.AccountDatabase;
import com.renn.rennsdk.RennClient;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own service connection and back-button click listener, and is handed to the
 * adapter as its item listener for the row bind/unbind callbacks.
 */
public class WeiboManagerActivity extends BaseActivity implements ServiceConnection,View.OnClickListener,AdapterView.OnItemClickListener,OnUnbindListener{
	
	//UI
	private TextView titleView;
	private Button backButton;
	private ListView listView;
	
	//data
	WeiboAccountAdapter adapter;
	/**
	 * The adapter is built on this same list object, so changes made here to its accounts appear
	 * after notifyDataSetChanged.
	 */
	List<WeiboAccount> accounts;
	
	//service
	WeiboBinder serviceBinder;
	/**
	 * Kept so onDestroy can remove exactly this listener from the binder.
	 */
	private AccountListener serviceCallback;//事件
	private SinaShareService sinaAuth;
	private TencentShareService tencentAuth;
	private RennShareService renrenAuth;
	
	//db
	AccountDatabase accountDb;
	
	//Auth
	private GestureDetector gestureDetector;
	RennClient rennClient; 
	
	final static String TAG = WeiboManagerActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setText("账户绑定");
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		backButton = (Button)findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.lvWeiboList);
		//UI inited.

		accountDb = AccountDatabase.getInstance(this);
		
		// startService keeps the service alive past this binding. bindService is called with flags
		// 0 (no BIND_AUTO_CREATE), so it does not create the service itself; the preceding
		// startService is what brings it up.
		Intent serviceIntent = new Intent(this,WeiboService.class); 
		startService(serviceIntent);
		bindService(serviceIntent,this,0);
		((CoreApplication)getApplication()).registerService(WeiboService.CLASS_NAME);
		
		// Subclass hook that runs after the bind is requested but before onServiceConnected, so
		// accounts and adapter are still null at this point.
		onLayoutReady();

		// The detector is fed from dispatchTouchEvent below, so its back gesture sees every touch
		// before the views do.
		gestureDetector = new GestureDetector(this,new WeiboManagerBackHandler(this,this));
	}
	
	/**
	 * Empty by default; override to adjust the layout after onCreate has set up its views.
	 */
	protected void onLayoutReady(){
		
	}
	
	/**
	 * Overridable so a subclass can supply a different layout; it must still contain tvTitle,
	 * btnDone, btnBack and lvWeiboList, because onCreate looks them up.
	 */
	protected void setLayout() {
		setContentView(R.layout.weibo_manager);
	}
	
	@Override
	public void onUnbindClick(int position) {
		// position indexes the same list the adapter shows, so the row and the account match.
		WeiboAccount account = accounts.get(position);
		if(account != null){
			if(account.isAuthorized()){
				// 3: renren, 1: sina, 2: tencent
				if(account.getPlatform() == 3){
					if(rennClient == null){
						rennClient = RennClient.getInstance(this);
					}
					// Renren also ends the SDK session; the client is created lazily on first
					// need.
					rennClient.logout();
					StatisticsLogger.onRenrenUnbind(this);
				}else if(account.getPlatform() == 1){
					StatisticsLogger.onSinaUnbind(this);
				}else if(account.getPlatform() == 2){
					StatisticsLogger.onTencentUnbind(this);
				}
				// Clearing the bound flag, emptying token, key and uid and zeroing the expiry is
				// what makes the account unbound. The share screen treats an empty uid as not bound.
				account.setBound(0);
				account.setAccessToken("");
				account.setTokenKey("");
				account.setUid("");
				account.setExpiresAt(0);
				// Save first, then refresh the list, then notify the binder's listeners, such as
				// the share screen's ShareListener, so they read the stored state.
				accountDb.updateAccount(account);
				adapter.notifyDataSetChanged();
				if(serviceBinder != null){
					serviceBinder.notifyListeners();
				}
			}else{
				//auth
				bindAccount(account);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {
		WeiboAccount account = accounts.get(position);
		if(account != null){
			if(!account.isAuthorized()){
				bindAccount(account);
			}
		}		
		
	}
	
	/**
	 * When the service is not yet connected, tencentAuth and sinaAuth are null and nothing is
	 * launched for those platforms. The request codes used here are the ones onActivityResult
	 * switches on.
	 */
	private void bindAccount(WeiboAccount account){
		if(account.getPlatform() == 2){
			Intent setupAuth = createTencentAuthIntent();
			
			if(tencentAuth != null){
				// The Tencent login screen reads this client object back from the "oauth" extra
				// and builds its start URL from it.
				setupAuth.putExtra("oauth", tencentAuth.getTencentClient());
				setupAuth.putExtra("title", getResources().getString(R.string.weibo_tencent));
				startActivityForResult(setupAuth,100);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		}else if(account.getPlatform() == 1){
			Intent setupAuth = createSinaAuthIntent();
			if(sinaAuth !=null){
				setupAuth.putExtra("title", getResources().getString(R.string.weibo_sina));
				startActivityForResult(setupAuth, 200);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		}else if(account.getPlatform() == 3){
			if(rennClient == null){
				rennClient = RennClient.getInstance(this);
			}
			// Renren results come back through ManagerRennLoginListener, not through
			// onActivityResult.
			rennClient.setLoginListener(new ManagerRennLoginListener(this));
			rennClient.login(this);
		}
	}

	/**
	 * Factory methods so a subclass can substitute its own login screens.
	 */
	protected Intent createSinaAuthIntent() {
		return new Intent(this,WeiboSinaAuthActivity.class);
	}

	protected Intent createTencentAuthIntent() {
		return new Intent(this,WeiboTencentAuthActivity.class);
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// The binder's account-service lookups use the platform codes 1, 2 and 3.
		serviceBinder = (WeiboBinder)service;
		if(serviceBinder !=null){
			tencentAuth = (TencentShareService)serviceBinder.getAccountService(2);
			sinaAuth = (SinaShareService)serviceBinder.getAccountService(1);
			renrenAuth = (RennShareService)serviceBinder.getAccountService(3);
			accounts = serviceBinder.getAccounts();
			adapter = new WeiboAccountAdapter(this, accounts);
			// The adapter gets the database as its auth handler and the binder as its manager, so
			// its rows can act on both.
			adapter.setAuthHandler(accountDb);
			
			adapter.setItemListener(this);
			listView.setAdapter(adapter);
			adapter.setManager(serviceBinder);
			
			if(serviceCallback != null){
				serviceCallback = null;
			}
			// A fresh listener is created on each connection and added to the binder; onDestroy
			// removes it.
			serviceCallback = new ManagerAccountListener(this);
			serviceBinder.addListener(serviceCallback);
		}
		
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Sina (200) accepts any non-null data whatever the result code. A missing expires_in
		// becomes "0", and only the first platform-1 account is updated.
		if(requestCode == 200){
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
		    			
		    			// Logs the computed expiry as a local date string.
		    			Logger.debug((new Date(account.getExpiresAt())).toLocaleString());
		    			
		    			accountDb.updateAccount(account);	    			
		    			if(serviceBinder != null){
		    				serviceBinder.notifyListeners();
		    			}
		    			break;
		    		}
		    	}
			}
		}else if(requestCode == 100){
			// Tencent (100) is applied only for result code 2, which is the code
			// WeiboTencentAuthActivity sets on success.
			if (resultCode == 2) {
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
			    			// The parsed value is used as seconds: 3600 gives an expiry 3,600,000
			    			// ms after now. A non-numeric string makes Long.parseLong throw
			    			// NumberFormatException.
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
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A touch consumed by the gesture detector is not passed on to the views.
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// Removing the listener before unbinding leaves the binder with no reference to this
		// destroyed activity.
		if(serviceBinder !=null && serviceCallback !=null){
			serviceBinder.removeListener(serviceCallback);
		}
		unbindService(this);
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so this exit animation replaces the default one.
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View view) {
		if(view.equals(backButton)){
			finish();
		}
	}
}
