/*
 * Finishes a platform 3 login on the manager screen. After a toast and a list redraw, it finds the
 * first platform 3 entry in the activity's account list and copies the client's token, expiry and
 * user id into it. It then saves that entry through the account database and, when a service
 * binder is present, asks it to notify listeners. With no platform 3 entry nothing is stored, but
 * cookies are still synced.
 */
package com.gartetor.weibo;

import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.gartetor.util.Logger;
import com.gartetor.util.StatisticsLogger;
import com.renn.rennsdk.RennClient;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;

class ManagerRennLoginListener implements RennClient.LoginListener {

    final WeiboManagerActivity activity;

    ManagerRennLoginListener(WeiboManagerActivity weiboManagerActivity) {
        activity = weiboManagerActivity;
    }

    public void onLoginSuccess() {
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        activity.adapter.notifyDataSetChanged();
        Iterator iterator = activity.accounts.iterator();
        do {
            if(!iterator.hasNext()) {
                break;
            }
            WeiboAccount account = (WeiboAccount) iterator.next();
            if(account.getPlatform() == 3) {
                StatisticsLogger.logRenrenLogin(activity);
                
                // Setting bound to 1 makes shareToAccounts include this account.
                account.setBound(1);
                String token = activity.rennClient.getAccessToken().accessToken;
                account.setAccessToken(token);
                // One token fills both fields because isAuthorized needs each of them to be
                // non-empty.
                account.setTokenKey(token);
                long expiresIn = activity.rennClient.getAccessToken().expiresIn;
                // expiresIn is multiplied by 1000 and added to the current epoch milliseconds; for
                // example, 3600 gives an expiry 3,600,000 ms from now.
                account.setExpiresAt(System.currentTimeMillis() + 1000L * expiresIn);
                Logger.debug(WeiboManagerActivity.TAG, "onLoginSuccess, expiresIn" + expiresIn);
                account.setUid("" + activity.rennClient.getUid());
                Logger.debug(DateFormat.getDateTimeInstance().format(new Date(account.getExpiresAt())));
                activity.accountDb.updateAccount(account);
                if(activity.serviceBinder != null) {
                    activity.serviceBinder.notifyListeners();
                }
                break;
            }
        } while(true);
        CookieSyncManager.getInstance().sync();
    }

    public void onLoginCanceled() {
    }
}
