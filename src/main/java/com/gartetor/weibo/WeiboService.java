/*
 * Long-lived service that both account screens start and bind. onCreate creates the empty account
 * and listener lists, one share-service object per platform, and the shared AccountDatabase.
 * onBind hands every client the same WeiboBinder, which was built with this service.
 */
package com.gartetor.weibo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gartetor.weibo.AccountDatabase;

import java.util.ArrayList;
import java.util.List;

public class WeiboService extends Service {
	
	/**
	 * Package-visible, like the fields below, so other classes in the package can reach them.
	 */
	List<WeiboAccount> accounts;
	List<AccountListener> callbacks;
	
	TencentShareService tencentAuth;
	SinaShareService sinaAuth;
	RennShareService renrenAuth;
	
	AccountDatabase accountDb;
	
	public static final String CLASS_NAME = WeiboService.class.getName();
	
	/**
	 * Created during construction, before onCreate runs, so at that moment the service's lists and
	 * share services are still null.
	 */
	private WeiboBinder binder = new WeiboBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		accountDb = AccountDatabase.getInstance(this);
		tencentAuth = new TencentShareService();
		sinaAuth = new SinaShareService();
		renrenAuth = new RennShareService(this);
		accounts = new ArrayList<WeiboAccount>();
		callbacks = new ArrayList<AccountListener>();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
